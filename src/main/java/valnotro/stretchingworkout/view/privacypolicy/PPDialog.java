/*
 * Shows a privacy policy prompt that can be closed only through its agree button, since back
 * presses and outside taps are turned off. One button opens the address held in the ppClient
 * string in whatever app handles ACTION_VIEW. The other records the policy as seen, asks the host
 * activity for its interstitial ad and closes the dialog.
 */
package valnotro.stretchingworkout.view.privacypolicy;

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
import valnotro.stretchingworkout.view.configuration.ConfigurationActivity;

public class PPDialog extends Dialog {

    public PPDialog(final Context context) throws NullPointerException {

        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pp, null);

        final TextView textViewDialog = view.findViewById(R.id.textViewPPMessage);
        // Lets links inside the message text respond to taps.
        textViewDialog.setMovementMethod(LinkMovementMethod.getInstance());

        Button buttonViewMore = view.findViewById(R.id.buttonViewMore);
        buttonViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(context.getString(R.string.ppClient)));
                try {
                    // If no app can open the address, the trace is printed and the dialog stays
                    // open.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    exception.printStackTrace();
                }
            }
        });

        Button buttonPPAgree = view.findViewById(R.id.buttonPPAgree);
        buttonPPAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seen flag is saved before the host call. The context passed to the
                // constructor must be a ConfigurationActivity, or the cast below throws
                // ClassCastException.
                VideoPlayerPreferences.getInstance(context).setPPSeen(true);
                ((ConfigurationActivity)context).getAdInterstitial();
                PPDialog.this.dismiss();
            }
        });

        setCancelable(false);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
