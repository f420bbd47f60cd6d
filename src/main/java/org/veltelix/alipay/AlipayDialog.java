/*
 * A dialog that finds its layout and both buttons by resource name at runtime and forwards their
 * clicks to one listener set by the caller. The pay button calls doConfirm and the close button
 * calls doCancel. The dialog does not dismiss itself or act on its own, so the listener decides
 * what happens next.
 */
package org.veltelix.alipay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Asks the user whether to pay: layout "alipay", with a pay button (bt) and a close button (close).
 */
public class AlipayDialog extends Dialog {

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    /**
     * Read when a click happens, so it may be set before or after show. A later setClicklistener
     * applies to the next click, and a null listener makes clicks do nothing.
     */
    private ClickListenerInterface clickListenerInterface;

    public AlipayDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // getIdentifier returns 0 when the package has no such layout, and setContentView then
        // throws Resources.NotFoundException.
        setContentView(context.getResources().getIdentifier("alipay", "layout", context.getPackageName()));

        // Both ids must exist in the "alipay" layout. A missing one makes findViewById return
        // null, and the chained call throws.
        findViewById(context.getResources().getIdentifier("bt", "id", context.getPackageName()))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListenerInterface != null) {
                            clickListenerInterface.doConfirm();
                        }
                    }
                });
        findViewById(context.getResources().getIdentifier("close", "id", context.getPackageName()))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListenerInterface != null) {
                            clickListenerInterface.doCancel();
                        }
                    }
                });
    }
}
