/*
 * A borderless, title-less dialog sized from a width that the caller passes in. Its only action
 * closes it.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import learn.knitting.Crochet.step.R;

/**
 * The confirmation shown after the assistant purchase: a message and an OK button.
 */
public class AssistantPopupDialog extends Dialog {

    /**
     * Usually the screen or window width in pixels; the layout's minimum width is derived from it
     * in onCreate.
     */
    int popupWidth;

    public AssistantPopupDialog(Context context, Activity activity, int width) {
        super(context);
        this.popupWidth = width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // requestWindowFeature must run before setContentView, otherwise Android throws. That
            // is why it comes first and sits in its own try block.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.dialog_assistant_popup);
        try {
            LinearLayout layout = findViewById(R.id.assistantPopupLayout);
            // The minimum width is 120 px less than the given width. For example, 1080 gives a
            // minimum of 960, which leaves the dialog narrower than the screen.
            layout.setMinimumWidth(popupWidth - 120);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button okButton = findViewById(R.id.assistantPopupOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
