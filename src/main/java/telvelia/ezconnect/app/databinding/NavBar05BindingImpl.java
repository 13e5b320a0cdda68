/*
 * Binds a title, a subtitle and a Boolean toggle state onto a navigation bar with a logo image, a
 * back button, a title text and a divider. Each setter stores its value, sets one dirty bit and
 * requests a rebind. executeBindings then takes and clears all bits under the lock and updates
 * only the views whose bits are set. invalidateAll sets a bit that every mask includes, so a full
 * rebind refreshes all three bound views.
 */
package telvelia.ezconnect.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;

public class NavBar05BindingImpl extends NavBar05Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views listed here are found by id. The divider fills slot 4 of the five-slot bindings
        // array, while slots 0 to 3 hold the tagged root, logo, back button and title.
        sViewsWithIds.put(R.id.divider, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NavBar05BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NavBar05BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root, 1 the logo, 2 the back button, 3 the title and 4 the divider. A
        // local field count of 0 matches onFieldChange, which never reports a change.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to find these views; the root gets its binding tag
        // from setRootTag afterwards.
        this.backButton.setTag(null);
        this.logoImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is assigned rather than OR-ed because it is part of every mask in
                // executeBindings (0x9, 0xc, 0xa), so other pending bits would add nothing.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3, 64 and 6 select subtitle, title and toggle state. Any other id returns false, and
        // a value of the wrong type fails the cast.
        if (3 == variableId) {
            setSubtitleText((String) variable);
        }
        else if (64 == variableId) {
            setTitleText((String) variable);
        }
        else if (6 == variableId) {
            setToggleState((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The title goes to the title text view.
     */
    public void setTitleText(@Nullable String TitleText) {
        this.title = TitleText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    /**
     * The subtitle goes on the back button, which executeBindings shows while it has text.
     */
    public void setSubtitleText(@Nullable String SubtitleText) {
        this.subtitle = SubtitleText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Stores the value in showBackButton and sets bit 0x4. executeBindings turns it into the logo
     * drawable, not into the back button's visibility.
     */
    public void setToggleState(@Nullable java.lang.Boolean toggleState) {
        this.showBackButton = toggleState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // this layout has no observable fields
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are copied and zeroed under the lock, so a setter running during the rebind
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subtitleText = subtitle;
        java.lang.String titleText = title;
        java.lang.Boolean toggleState = showBackButton;
        int subtitleTextViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable toggleStateBooleanTrueLogoImageAndroidContentContextCompatGetDrawableLogoImageContextIconGeneralLeftLineLogoImageAndroidContentContextCompatGetDrawableLogoImageContextIconGeneralCrossLine = null;
        boolean toggleStateBooleanTrue = false;

        // Example: after setSubtitleText(null) only bit 0x1 is set. 0x1 & 0x9 is nonzero, so this
        // block runs, while 0x1 & 0xc and 0x1 & 0xa are zero, so the logo and title stay
        // untouched.
        if ((dirtyFlags & 0x9L) != 0) {
            // the button is hidden while it has no text
            if ((dirtyFlags & 0x9L) != 0) {
                if(subtitleText == null) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Only null hides the button; an empty string still leaves it VISIBLE.
            subtitleTextViewVISIBLEViewGONE = ((subtitleText == null) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // read toggle state
            toggleStateBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(toggleState);
            if ((dirtyFlags & 0xcL) != 0) {
                if(toggleStateBooleanTrue) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            toggleStateBooleanTrueLogoImageAndroidContentContextCompatGetDrawableLogoImageContextIconGeneralLeftLineLogoImageAndroidContentContextCompatGetDrawableLogoImageContextIconGeneralCrossLine = ((toggleStateBooleanTrue) ? (AppCompatResources.getDrawable(this.logoImage.getContext(), R.drawable.icon_general_left_line)) : (AppCompatResources.getDrawable(this.logoImage.getContext(), R.drawable.icon_general_cross_line)));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.logoImage, toggleStateBooleanTrueLogoImageAndroidContentContextCompatGetDrawableLogoImageContextIconGeneralLeftLineLogoImageAndroidContentContextCompatGetDrawableLogoImageContextIconGeneralCrossLine);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.backButton, subtitleText);
            this.backButton.setVisibility(subtitleTextViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
