/*
 * Binds a settings row: title and summary text, the slider's range, value and content description,
 * and click handling on two icons. Each setter stores its value, sets its own bit in mDirtyFlags
 * under the lock, notifies listeners with its property id and requests a rebind. executeBindings
 * then applies only the view updates whose masks meet the collected bits, and 0x80 stands for a
 * full refresh. Icon taps reach _internalCallbackOnClick through two fixed listeners that look up
 * the current callback at tap time.
 */
package telvelia.ezconnect.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.slider.Slider;
import com.telvelia.common.BindingAdaptersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import telvelia.ezconnect.app.generated.callback.OnClickListener;

public class SurfaceListSettingsSliderBindingImpl extends SurfaceListSettingsSliderBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView4;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    /**
     * Bits: 0x1 title, 0x2 value, 0x4 valueTo, 0x8 valueFrom, 0x10 end-icon callback, 0x20
     * start-icon callback, 0x40 summary, 0x80 full refresh. The starting value of -1 keeps
     * everything pending until invalidateAll runs.
     */
    private long mDirtyFlags = -1L;


    public SurfaceListSettingsSliderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SurfaceListSettingsSliderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot mapping: 0 is the root ConstraintLayout, 1 the slider, 2 and 3 the start and end
      // icons, 4 the summary TextView and 5 the title.
      super(bindingComponent, root, 0
          , (ImageView) bindings[2]
          , (ImageView) bindings[3]
          , (TextView) bindings[5]
          , (Slider) bindings[1]
          );
      this.iconStart.setTag(null);
      this.iconEnd.setTag(null);
      this.titleView.setTag(null);
      this.mboundView0 = (ConstraintLayout) bindings[0];
      this.mboundView0.setTag(null);
      this.mboundView4 = (TextView) bindings[4];
      this.mboundView4.setTag(null);
      this.slider.setTag(null);
        setRootTag(root);
        // Source ids 1 and 2 are what _internalCallbackOnClick switches on, so id 1 must stay with
        // the start icon and id 2 with the end icon.
        mCallback2 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 2);
        invalidateAll();

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CharSequence titleJava = this.title;
        float valueJava = this.value;
        float valueToJava = this.valueTo;
        float valueFromJava = this.valueFrom;

        String sliderContentDescription = null;
        CharSequence summaryJava = this.summary;

        // Mask 0x8e is the full refresh plus value, valueTo and valueFrom, because the text
        // depends on all three. Example: from 0.0, value 37.9 and to 100.0 give "0-37-100", since
        // the int cast drops fractions toward zero.
        if ((dirtyFlags & 0x8eL) != 0) {
                // described as "from-value-to", each as a whole number
                sliderContentDescription = (int) valueFromJava + "-" + (int) valueJava + "-" + (int) valueToJava;
        }
        // The click listeners are attached only on a full refresh. Changing a callback later needs
        // no rebind, because the listener reads the field at tap time.
        if ((dirtyFlags & 0x80L) != 0) {
            BindingAdaptersKt.bindOnClick(this.iconStart, this.mCallback2);
            BindingAdaptersKt.bindOnClick(this.iconEnd, this.mCallback3);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleJava);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, summaryJava);
        }
        if ((dirtyFlags & 0x8eL) != 0) {
            // The description is written only when the build SDK level is at least 4.
            if(getBuildSdkInt() >= 4) {
                this.slider.setContentDescription(sliderContentDescription);
            }
        }
        // Each slider property has its own mask, so setting one of them does not rewrite the other
        // two.
        if ((dirtyFlags & 0x82L) != 0) {
            this.slider.setValue(valueJava);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            this.slider.setValueFrom(valueFromJava);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            this.slider.setValueTo(valueToJava);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        Function0<Unit> onIconStartClick = this.onIconStartClick;
        Function0<Unit> onIconEndClick = this.onIconEndClick;
        boolean onIconStartClickJavaLangObjectNull = false;
        boolean onIconEndClickJavaLangObjectNull = false;

        switch(sourceId) {
            case 2: {
                onIconEndClickJavaLangObjectNull = (onIconEndClick) != (null);
                if (onIconEndClickJavaLangObjectNull) {
                    onIconEndClick.invoke();
                }
                break;
            }
            case 1: {
                onIconStartClickJavaLangObjectNull = (onIconStartClick) != (null);
                if (onIconStartClickJavaLangObjectNull) {
                    onIconStartClick.invoke();
                }
                break;
            }
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }
    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids leave all state unchanged and return false. The three float ids need a
        // non-null Float, because the value is unboxed to float.
        boolean variableSet = true;
        if (38 == variableId) {
            setTitle((CharSequence) variable);
        }
        else if (67 == variableId) {
            setValue((Float) variable);
        }
        else if (37 == variableId) {
            setValueTo((Float) variable);
        }
        else if (40 == variableId) {
            setValueFrom((Float) variable);
        }
        else if (47 == variableId) {
            setOnIconEndClick((Function0<Unit>) variable);
        }
        else if (46 == variableId) {
            setOnIconStartClick((Function0<Unit>) variable);
        }
        else if (41 == variableId) {
            setSummary((CharSequence) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public void setTitle(@Nullable CharSequence Title) {
        // The value is stored before its bit is marked, and notifyPropertyChanged uses id 38, the
        // same id that setVariable maps to title.
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setValueTo(float ValueTo) {
        this.valueTo = ValueTo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setValueFrom(float ValueFrom) {
        this.valueFrom = ValueFrom;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setValue(float Value) {
        this.value = Value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    @Override
    public void setSummary(@Nullable CharSequence Summary) {
        this.summary = Summary;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public void setOnIconStartClick(@Nullable Function0<Unit> OnIconStartClick) {
        this.onIconStartClick = OnIconStartClick;
        synchronized(this) {
            // No view update in executeBindings depends on bit 0x20 alone; the new callback takes
            // effect at the next tap through _internalCallbackOnClick.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setOnIconEndClick(@Nullable Function0<Unit> OnIconEndClick) {
        this.onIconEndClick = OnIconEndClick;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
