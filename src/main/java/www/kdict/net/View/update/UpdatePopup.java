/*
 * Builds an update notice from the update_view layout, fills in the version name, code and notes,
 * and shows it full-width at the top of the anchor's window. The notes section starts hidden;
 * tapping the more-info row reveals it, and nothing collapses it again. The cancel button only
 * dismisses, while the update button opens the store listing for this app's own package and then
 * dismisses. Settings are loaded before the views are built, and the font is applied to the four
 * text views at the end.
 */
package www.kdict.net.View.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import www.kdict.net.R;
import www.kdict.net.Setting.AppSettings;

public class UpdatePopup {
    private View contentView, anchorView;
    private PopupWindow popupWindow;
    private ImageView cancelButton;
    private Context context;
    private LinearLayout infoLayout, moreInfoLayout;
    private TextView versionNameView, versionCodeView, infoView;

    public UpdatePopup(Context context, final View anchor, String versionName, String versionCode, String info) {
        this.anchorView = anchor;
        this.context = context;
        AppSettings.loadSettings(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the layout's root size attributes are not applied; the popup's size
        // comes from the PopupWindow constructor below instead.
        contentView = inflater.inflate(R.layout.update_view, null);

        versionNameView = (TextView) findView(R.id.Version_Name);
        versionCodeView = (TextView) findView(R.id.Version_Code);
        infoView = (TextView) findView(R.id.info_tv);
        versionNameView.setText(versionName);
        versionCodeView.setText(versionCode);
        infoView.setText(info);

        infoLayout = (LinearLayout) findView(R.id.info_linearLayout);
        infoLayout.setVisibility(View.GONE);

        moreInfoLayout = (LinearLayout) findView(R.id.more_info);
        moreInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only ever expands the section, so a second tap has no effect.
                if (infoLayout.getVisibility() == View.GONE) {
                    infoLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        cancelButton = (ImageView) findView(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Opens the store page, falling back to the web listing when no store app is present.
        findView(R.id.update_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The running app's own package name, so the listing opened is always this app's.
                String pkgName = UpdatePopup.this.context.getPackageName();
                try {
                    UpdatePopup.this.context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + pkgName)));
                } catch (ActivityNotFoundException anfe) {
                    UpdatePopup.this.context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
                }
                // Runs after either launch path has been taken.
                dismiss();
            }
        });


        // A non-focusable popup does not take keyboard focus from the window beneath it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        AppSettings.applyFont(versionNameView);
        AppSettings.applyFont(versionCodeView);
        AppSettings.applyFont(infoView);
        AppSettings.applyFont((TextView) findView(R.id.info_title));
    }

    /**
     * Lookups search only the popup's inflated content, not the activity's layout.
     */
    private View findView(int resId) {
        return contentView.findViewById(resId);
    }

    public void show() {
        // The guard prevents showAtLocation from being called on a popup that is already showing.
        if (!popupWindow.isShowing()) {
            popupWindow.setAnimationStyle(R.style.Animation);
            // The anchor only supplies the window to attach to; Gravity.TOP with zero offsets
            // places the popup at the top of that window.
            popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);
        }
    }

    public void dismiss() {
        // Calling this while the popup is hidden does nothing, so both buttons can call it
        // unconditionally.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
