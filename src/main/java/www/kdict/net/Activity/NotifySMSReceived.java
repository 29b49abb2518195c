/*
 * Shows a full-screen success dialog about activation, with no title bar, and finishes when the
 * user confirms. The message comes from a string resource when the intent's InApp extra is true,
 * and from the inline text otherwise. Confirming saves the Serial and UserName extras through
 * CredentialStore when extras exist, reloads ActivationState and closes the activity.
 */
package www.kdict.net.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import www.kdict.net.R;

public class NotifySMSReceived extends Activity {

    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes first, even
        // before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // InApp defaults to false, so an intent without that extra gets the inline message.
        if (getIntent().getBooleanExtra("InApp", false))
            message = getString(R.string.RegInfoSuccess);
        else
            message = "سوپاس بۆ هەڵبژاردنی فەرهەنگی کارزان بەشێوەیەکی خۆکارانە فەرهەنگەکە چالاک بوو تکایە ئەو کۆدەی کە بە نامە بۆت هاتوە لای خۆت بیپارێزە";
        showConfirmDialog();
    }


    private void showConfirmDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("باری چالاک بوون")
                .setContentText(message)
                .setConfirmText("باشە")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        Bundle extras = getIntent().getExtras();
                        if (extras != null) {
                            String Serial = extras.getString("Serial");
                            String userName = extras.getString("UserName");
                            // CredentialStore is opened with the application context before
                            // saving. Either extra can be null if it was not sent.
                            CredentialStore.open(getApplicationContext());
                            CredentialStore.saveCredentials(userName, Serial);
                        }
                        // ActivationState is reloaded even when the intent had no extras, and it
                        // is reloaded after any credentials are saved.
                        ActivationState.load(NotifySMSReceived.this);
                        sDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }
}
