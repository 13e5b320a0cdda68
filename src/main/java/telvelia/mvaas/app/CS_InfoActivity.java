/*
 * Shows the camera's host name and model name, and lets the name be edited only for
 * EDITABLE_PRIMARY and EDITABLE_SECONDARY devices; for other types the field is disabled and Done
 * is hidden. The displayed name is shortened with "..." to fit the screen width, and it is
 * computed again on configuration change. The shared session manager gets this screen's
 * InfoHandler on resume and loses it on pause, so it sends messages here only while the screen is
 * in front. onCreate resolves layoutInfo before bindViews, because bindViews reads its names.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.app.DeviceType;
import com.telvelia.app.LayoutInfo;
import com.telvelia.util.CommonUtils;

import telvelia.ivewer.app.DeviceHelper;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.iviewer2.app.R;

public class CS_InfoActivity extends Activity
{
  TextView doneButton;
  EditText cameraNameEdit;
  private TextView modelNameView;
  LinearLayout messageLayout;
  ImageView messageIcon;
  TextView messageContext;
  TextView messageButton;
  RelativeLayout warningLayout;

  private int layoutIndex = -1;
  private String groupName;
  private DeviceInfo deviceInfo;
  LayoutInfo layoutInfo;
  SessionManager sessionManager;
  private Handler handler;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cs_info_activity);

    Bundle extras = getIntent().getExtras();
    if(extras != null)
    {
      if(extras.containsKey("LayoutIndex"))
        layoutIndex = extras.getInt("LayoutIndex");
      if(extras.containsKey("GroupName"))
        groupName = extras.getString("GroupName");
      if(extras.containsKey("DeviceInfo"))
        deviceInfo = (DeviceInfo)extras.getSerializable("DeviceInfo");
    }

    layoutInfo = DeviceHelper.getLayoutInfo(this, layoutIndex, groupName);
    // The session manager is the shared one owned by MvaasManager, so the handler set on it is
    // process-wide.
    sessionManager = MvaasManager.getInstance(this).getSessionManager();
    bindViews();
    initHandler();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Registered only between onResume and onPause; onPause clears it again.
    sessionManager.setHandler(handler);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    sessionManager.setHandler((Handler)null);
  }

  private void bindViews()
  {
    doneButton = (TextView)findViewById(R.id.done);
    cameraNameEdit = (EditText)findViewById(R.id.camera_name);
    modelNameView = (TextView)findViewById(R.id.model_name);
    warningLayout = (RelativeLayout)findViewById(R.id.warningLayout);
    cameraNameEdit.addTextChangedListener(new CameraNameTextWatcher(this));
    doneButton.setOnClickListener(new DoneClickListener(this));
    cameraNameEdit.setText(ellipsize(layoutInfo.HostName, cameraNameEdit));
    modelNameView.setText(layoutInfo.ModelName);
    // Any device type other than the two editable ones gets a read-only name and no Done button.
    if(deviceInfo.Type != DeviceType.EDITABLE_PRIMARY && deviceInfo.Type != DeviceType.EDITABLE_SECONDARY)
    {
      cameraNameEdit.setEnabled(false);
      doneButton.setVisibility(View.GONE);
    }

    messageLayout = (LinearLayout)findViewById(R.id.messageLayout);
    messageIcon = (ImageView)findViewById(R.id.messageIcon);
    messageContext = (TextView)findViewById(R.id.messageContext);
    messageButton = (TextView)findViewById(R.id.messageButton);
    messageButton.setOnClickListener(new MessageClickListener(this));
  }

  private void initHandler()
  {
    handler = new InfoHandler(this);
  }

  /**
   * Measures with the field's own paint set to 18dp and trims the string one character at a time
   * until its width plus the ellipsis fits. Example: text 500 px, "..." 30 px, room 400 px:
   * characters are removed until the text measures at most 370 px, then "..." is appended. A
   * string that already fits is returned unchanged.
   */
  private String ellipsize(String str, EditText editText)
  {
    final String ellipsize = "...";
    Paint paint = editText.getPaint();
    paint.setTextSize(CommonUtils.dpToPx(18.0F, this));
    Rect rect = new Rect();
    paint.getTextBounds(str, 0, str.length(), rect);
    int strWidth = rect.width();
    paint.getTextBounds(ellipsize, 0, ellipsize.length(), rect);
    int ellipsizeWidth = rect.width();
    int avaliableWidth = availableTextWidth();
    if(strWidth > avaliableWidth)
    {
      while(true)
      {
        if(strWidth + ellipsizeWidth > avaliableWidth)
        {
          str = str.substring(0, str.length()-1);
          paint.getTextBounds(str, 0, str.length(), rect);
          strWidth = rect.width();
        }
        else
          break;
      }
      str = str + ellipsize;
    }
    return str;
  }

  /**
   * Screen width minus a fixed 66dp right margin; for example, a 1080 px screen with a margin
   * converting to 198 px leaves 882 px.
   */
  private int availableTextWidth()
  {
    final float textRightMargin = 66.0F;
    float rightMargin = CommonUtils.dpToPx(textRightMargin, this);
    return (int)(CommonUtils.getScreenWidth(this) - rightMargin);
  }

  /**
   * Sets the field from layoutInfo.HostName, which replaces any text typed but not yet stored
   * there.
   */
  private void refreshHostName()
  {
    cameraNameEdit.setText(ellipsize(layoutInfo.HostName, cameraNameEdit));
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    // Recomputes the shortened name before the superclass handles the change, so it follows the
    // new screen width.
    refreshHostName();
    super.onConfigurationChanged(newConfig);
  }
}
