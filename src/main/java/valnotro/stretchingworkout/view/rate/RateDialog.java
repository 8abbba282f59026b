/*
 * Asks the user to rate the app, either by opening its store page now or by closing the prompt for
 * later. Only the two buttons can close it, since back presses and outside taps are turned off.
 * The rated flag is stored only when the store page actually opened.
 */
package valnotro.stretchingworkout.view.rate;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import valnotro.stretchingworkout.R;
import valnotro.stretchingworkout.VideoPlayerPreferences;

public class RateDialog extends Dialog {

    public RateDialog(final Context context){

        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rate,null);

        final TextView textViewDialog = view.findViewById(R.id.textViewRateMessage);
        textViewDialog.setMovementMethod(LinkMovementMethod.getInstance());

        Button buttonLater = view.findViewById(R.id.buttonLater);
        buttonLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing for later saves nothing, so the stored rate flag keeps its previous
                // value.
                RateDialog.this.dismiss();
            }
        });

        Button buttonNow = view.findViewById(R.id.buttonNow);
        buttonNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marketClient string is a format pattern whose placeholder is filled with
                // this app's package name. The rate flag is saved once the store has opened.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(String.format(context.getString(R.string.marketClient),context.getPackageName())));
                try {
                    context.startActivity(intent);
                    //save in preference
                    VideoPlayerPreferences.getInstance(context).setAppRate(true);
                } catch (ActivityNotFoundException exception) {
                    exception.printStackTrace();
                }
                // The dialog is dismissed whether or not the store opened, so a failed launch
                // closes the prompt without recording a rating.
                RateDialog.this.dismiss();
            }
        });

        // Back presses and outside touches are ignored, which leaves the two buttons as the only
        // way out.
        setCancelable(false);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
