package telvelia.ezconnect.app;

import androidx.databinding.BindingBuildInfo;

/**
 * This class is used by the data binding compiler.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
