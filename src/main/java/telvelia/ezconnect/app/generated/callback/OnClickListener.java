package telvelia.ezconnect.app.generated.callback;

/**
 * Forwards each click to one shared listener, tagged with the fixed source id given at
 * construction, so a single handler can serve many views.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId  ) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View view) {
        mListener._internalCallbackOnClick(mSourceId, view);
    }

    // Receives the click together with the id of the view that raised it.
    public interface Listener {
        public abstract void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }
}
