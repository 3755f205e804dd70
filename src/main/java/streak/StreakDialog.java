/*
 * A title-less dialog that fills the width and shows the streak data passed to its constructor.
 * Every step except finding the title, count and button views sits in its own try block, so a
 * missing window or image still leaves a usable dialog.
 */
package streak;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import learn.knitting.Crochet.step.R;

/**
 * The streak milestone dialog: the milestone title, "<count> day streak" and the milestone picture
 * from assets/streak/<imageName>. The OK button dismisses it.
 */
public class StreakDialog extends Dialog {
    String title;
    /**
     * Substituted into the count string, so it should be the number of days.
     */
    int count;
    /**
     * A file name relative to the assets "streak" folder; for example, "x.png" is read from
     * assets/streak/x.png.
     */
    String imageName;

    public StreakDialog(Context context, Activity activity, String title, int count, String imageName) {
        super(context);
        this.title = title;
        this.count = count;
        this.imageName = imageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // This must run before setContentView, otherwise Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.dialog_streak);
        try {
            // setLayout is applied after the content is set, so the width becomes MATCH_PARENT
            // instead of the dialog default.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView titleText = findViewById(R.id.streak_dialog_title);
        titleText.setText(title);
        TextView countText = findViewById(R.id.streak_dialog_count);
        // The count is passed as a format argument, so 7 fills the string's placeholder with 7.
        countText.setText(getContext().getString(R.string.streak_day_count, count));

        try {
            InputStream inputStream = getContext().getAssets().open("streak/" + imageName);
            // decodeStream gives null for data it cannot decode; the ImageView then shows nothing.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // The stream is closed once the bitmap is decoded, because the bitmap no longer needs
            // it.
            inputStream.close();
            ImageView streakImage = findViewById(R.id.streak_dialog_image);
            streakImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            // A missing asset is only printed, and the dialog still shows its title and count.
            e.printStackTrace();
        }

        Button okButton = findViewById(R.id.streak_dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
