/*
 * Runs the registration screen. When a stored user name and serial already pass
 * MainBridge.isMatch, it only displays them. Otherwise it wires buttons to send an SMS request, to
 * activate a typed serial, or to ask a billing plugin service to register. Activation trims the
 * name, joins the two serial fields with a dash, checks the pair, saves it through CredentialStore
 * and reloads ActivationState. The bound plugin can also supply stored credentials. On every
 * resume, a user name and serial are read from the clipboard and activated after a one-second
 * delay.
 */
package www.kdict.net.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.billing.aidl.BillingService;
import cn.pedant.SweetAlert.SweetAlertDialog;

import pub.devrel.easypermissions.EasyPermissions;
import www.kdict.net.Balance.BalanceActivity;
import www.kdict.net.R;
import www.kdict.net.Setting.AppSettings;
import www.kdict.net.crypto.Base64Util;
import www.kdict.net.database.InfoDatabase;
import www.kdict.net.bridge.MainBridge;
import www.kdict.net.network.RemoteFetcher;
import www.kdict.net.theme.ThemeManager;

public class RegActivity extends AppCompatActivity {
    private final   String   userNameKey    = "UserName";
    private final   String   serialNumberKey= "SerialNumber";
    /**
     * Holds the user name field and the two halves of the serial, which activate joins as
     * part1-part2.
     */
    private EditText usernameEt, serialPart1Et, serialPart2Et;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; it stays null until a bind
     * completes.
     */
    protected       BillingService billingService;
    ServiceConnection serviceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is loaded and applied before setContentView, so the layout inflates with it.
        ThemeManager.loadTheme(this);
        ThemeManager.applyTheme(this);
        setContentView(R.layout.activity_reg);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Registry");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        usernameEt    = findViewById(R.id.username_et);
        serialPart1Et = findViewById(R.id.serial_part1_et);
        serialPart2Et = findViewById(R.id.serial_part2_et);
        Button buyBt= findViewById(R.id.buy_bt);
        buyBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                requestRegistration();
            }
        });

        // CredentialStore is opened before its getters run. The registered branch returns early,
        // so registered users get no activation buttons, info text or billing bind.
        CredentialStore.open(this);
        if (CredentialStore.getUserName().length()>0 && CredentialStore.getSerialNumber().length()>0){
            if (MainBridge.isMatch(CredentialStore.getUserName(), CredentialStore.getSerialNumber())){
                // Refreshes the static ActivationState so other screens see the registered status.
                ActivationState.load(this);
                // show Registry information
                usernameEt   .setVisibility(View.GONE);
                serialPart1Et.setVisibility(View.GONE);
                serialPart2Et.setVisibility(View.GONE);
                buyBt        .setVisibility(View.GONE);
                // The inputs are disabled as well as hidden, so they cannot take focus.
                usernameEt   .setFocusable(false); usernameEt   .setEnabled(false);
                serialPart1Et.setFocusable(false); serialPart1Et.setEnabled(false);
                serialPart2Et.setFocusable(false); serialPart2Et.setEnabled(false);
                RelativeLayout regRL= findViewById(R.id.regRL);
                regRL.setVisibility(View.VISIBLE);
                regRL.setFocusable(true);
                TextView user = findViewById(R.id.userr);
                TextView ser  = findViewById(R.id.seriall);
                user.setText(CredentialStore.getUserName());
                ser .setText(CredentialStore.getSerialNumber());
                return;
            }
        }

        TextView  klTv     = findViewById(R.id.kl_tv);
        TextView  infoTv   = findViewById(R.id.info_tv);
        Button    activeBt = findViewById(R.id.active_bt);
        final Button sendKlBt = findViewById(R.id.sendkl_bt);
        final Button sendBalanceBt = findViewById(R.id.sendbalance_bt);
        // The shown code is MainBridge.getCount() followed by -Av4, the same text the SMS body
        // carries.
        klTv.setText(MainBridge.getCount()+"-Av4");
        activeBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activate();
            }
        });
        sendKlBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendRegistrationSms();
                // The balance button is enabled only after the SMS intent has been launched.
                sendBalanceBt.setEnabled(true);
            }
        });

        sendBalanceBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(RegActivity.this, BalanceActivity.class));
            }
        });

        // The help text is read from the info store under the key reg and drawn with the font at
        // AppSettings.fontPath.
        InfoDatabase db= new InfoDatabase(this);
        String info= db.queryInfo("reg");
        infoTv.setText(info);
        Typeface tf= Typeface.createFromAsset(getAssets(),
                AppSettings.fontPath);
        infoTv.setTypeface(tf);

        // Binding here lets onServiceConnected prefill the fields from the plugin while the app is
        // not activated.
        bindBillingService();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void sendRegistrationSms() {
        // An empty user name stops here with a warning dialog, and no SMS is built.
        if (usernameEt.length() == 0) {
            showAlert("Info", "\u062a\u06a9\u0627\u06cc\u06d5 \u0646\u0627\u0648\u06ce\u06a9 \u0628\u0646\u0648\u0633\u06d5 \u0644\u06d5 \u062e\u0627\u0646\u06d5\u06cc UserName");
            return;
        }
        String supPhone     = getSupportPhone();
        String userName     = usernameEt.getText().toString();
        // The two loops strip trailing spaces, then leading ones, one character at a time. For
        // example, "  abc " becomes "abc". Only the space character is removed.
        if (userName.length() > 0) {
            boolean b = userName.endsWith(" ");
            while (b) {
                if (userName.endsWith(" ")) {
                    userName = userName.substring(0, userName.length() - 1);
                }
                b = userName.endsWith(" ");
            }
            boolean bs = userName.startsWith(" ", 0);
            while (bs) {
                if (userName.startsWith(" ", 0)) {
                    userName = userName.substring(1);
                }
                bs = userName.startsWith(" ", 0);
            }
        }
        // The trimmed name is written back so the field matches what is sent.
        usernameEt.setText(userName);
        // ACTION_SENDTO with an smsto URI opens a messaging app addressed to the chosen number;
        // the user still sends the message.
        Uri smsUri = Uri.parse("smsto:" + supPhone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);

        // The body has three lines: the user name, the count code with -Av4, and the app version
        // string.
        intent.putExtra("sms_body", userName + "\n" + MainBridge.getCount() + "-Av4" + "\n" + getString(R.string.Version));
        startActivity(intent);
    }

    private String getSupportPhone() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        assert manager != null;
        // The operator name is lowercased before the equality test below.
        String operatorName = manager.getNetworkOperatorName().toLowerCase();
        int nOp = 0;
        String numKorek = "+9647700000001";
        // nOp becomes 1 only when the SIM operator code is 41805 and the lowercased network
        // operator name differs from the literal compared here; in that case the first number is
        // returned.
        if (manager.getSimOperator().compareTo("41805") == 0 && !operatorName.equals("korek")) nOp = 1;
        if (nOp == 1) return numKorek;
        // Otherwise the parity of Base64Util.encodeChar applied to the count picks one of the two
        // remaining numbers, so equal counts get the same number.
        if ((Base64Util.encodeChar(MainBridge.getCount())) % 2 == 0) return "+9647500000002";
        return "+9647500000003";
    }

    /**
     * A single-button warning dialog for validation and error messages; confirming only dismisses
     * it.
     */
    private void showAlert(String title, String content) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmText("ok")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();

                    }
                })
                .show();
    }

    /**
     * Offers the store listing of the billing plugin package; requestRegistration shows it when
     * that package is not installed.
     */
    private void showInstallBillingDialog(){
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Install (KDict Billing Plugin) ")
                .setContentText(getString(R.string.RegBillingPackage))
                .setConfirmText("Install")
                .showCancelButton(true)
                .setCancelText("cancle")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog dialog) {
                        Uri uri   = Uri.parse("market://details?id=com.kurdappdev.KDBillingPlugin");
                        Intent intent  = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        dialog.dismiss();

                    }
                }).show();
    }

    /**
     * Opens the same store link; it is shown when the installed plugin reports versionCode 3 or
     * lower.
     */
    private void showUpdateBillingDialog(){
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Update (KDict Billing Plugin) ")
                .setContentText(getString(R.string.RegBillingPackageUpdate))
                .setConfirmText("Update")
                .showCancelButton(true)
                .setCancelText("cancle")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog dialog) {
                        Uri uri   = Uri.parse("market://details?id=com.kurdappdev.KDBillingPlugin");
                        Intent intent  = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).show();
    }
    private void activate() {
        // The two serial fields are joined with a dash, so two empty fields give "-" and isMatch
        // receives that string.
        String serialNumber = serialPart1Et.getText().toString() + "-" + serialPart2Et.getText().toString();
        String userName     = usernameEt.getText().toString();
        // The same space trimming as in sendRegistrationSms, applied before the check.
        if (userName.length() > 0) {
            boolean b = userName.endsWith(" ");
            while (b) {
                if (userName.endsWith(" ")) {
                    userName = userName.substring(0, userName.length() - 1);
                }
                b = userName.endsWith(" ");
            }
            boolean bs = userName.startsWith(" ", 0);
            while (bs) {
                if (userName.startsWith(" ", 0)) {
                    userName = userName.substring(1, userName.length());
                }
                bs = userName.startsWith(" ", 0);
            }
        }
        usernameEt.setText(userName);
        // Only a pair that isMatch accepts is saved. Saving comes before ActivationState.load
        // because load reads the values back from preferences.
        if (MainBridge.isMatch(userName, serialNumber)) {
            CredentialStore.saveCredentials(userName, serialNumber);
            showActivatedDialog();
            ActivationState.load(this);
        }
        else{
            showInvalidSerialDialog();
        }

    }

    /**
     * A success dialog whose confirm button also closes this activity.
     */
    private void showActivatedDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("\u0628\u0627\u0631\u06cc \u0686\u0627\u0644\u0627\u06a9 \u0628\u0648\u0648\u0646")
                .setContentText("\u0628\u06d5\u0633\u06d5\u0631\u06a9\u06d5\u0648\u062a\u0648\u06cc \u0641\u06d5\u0631\u0647\u06d5\u0646\u06af\u06d5\u06a9\u06d5 \u0686\u0627\u0644\u0627\u06a9 \u0628\u0648\u0648 \u0633\u067e\u0627\u0633 \u0628\u06c6 \u0647\u06d5\u06b5\u0628\u0698\u0627\u0631\u062f\u0646\u06cc \u0641\u06d5\u0631\u0647\u06d5\u0646\u06af\u06cc \u0626\u0627\u0633\u06c6.")
                .setConfirmText("\u0628\u0627\u0634\u06d5")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    /**
     * An error dialog for a rejected pair; the entered values stay in the fields for correction.
     */
    private void showInvalidSerialDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("\u0628\u0627\u0631\u06cc \u0686\u0627\u0644\u0627\u06a9 \u0628\u0648\u0648\u0646")
                .setContentText("\u0628\u0628\u0648\u0648\u0631\u06d5 \u0641\u06d5\u0631\u0647\u06d5\u0646\u06af\u06d5\u06a9\u06d5 \u0628\u06d5\u0648 \u06a9\u06c6\u062f\u06d5 \u0686\u0627\u0644\u0627\u06a9 \u0646\u0627\u0628\u06ce\u062a \u062f\u06b5\u0646\u0627\u0628\u06d5\u0631\u06d5\u0648\u06d5 \u0644\u06d5\u0648\u06d5\u06cc \u06a9\u06d5 \u0646\u0648\u0633\u06cc\u0648\u062a\u06d5 \u0628\u0632\u0627\u0646\u06d5 \u0647\u06d5\u06b5\u06d5\u06cc\u06d5\u06a9\u062a \u06a9\u0631\u062f\u0648\u06d5")
                .setConfirmText("\u0628\u0627\u0634\u06d5")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();

                    }
                })
                .show();
    }
    /* Binding to billing service */
    void bindBillingService(){
        // A new connection object is created on every call. The bind itself is requested only
        // while billingService is null.
        serviceConnection=new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the field lets later calls see that the plugin is gone.
                billingService=null;
                Toast.makeText(getApplicationContext(), "no", Toast.LENGTH_SHORT).show();
                Log.d("IRemote", "Binding - Service disconnected");
            }
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface turns the binder into the plugin's AIDL interface.
                billingService=BillingService.Stub.asInterface(service);
                Toast.makeText(getApplicationContext(), "yes", Toast.LENGTH_SHORT).show();
                if (billingService!=null ){
                    // The prefill runs only when the app is not activated and the installed plugin
                    // has versionCode above 3.
                    if (!ActivationState.isValid){
                        if (isPackageInstalled("com.kurdappdev.KDBillingPlugin")){
                            if(getPackageVersionCode("com.kurdappdev.KDBillingPlugin")>3){
                                Bundle creds=null;
                                try {
                                    // A RemoteException is logged and leaves creds null, which
                                    // skips the prefill.
                                    creds=billingService.getRegistrationInfo();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                if (creds!=null){
                                    String userName     = creds.getString("UserName");
                                    String serialNumber = creds.getString("SerialNumber");
                                    // Plugin values are used only if both are present and pass
                                    // isMatch. They then fill the fields and are saved, while
                                    // ActivationState keeps its values until its next load.
                                    if (userName!=null && serialNumber!=null
                                            && MainBridge.isMatch(userName, serialNumber)){
                                        // The serial is split on dashes. With fewer than two
                                        // parts, the serial fields stay untouched, but the full
                                        // serial is still saved.
                                        String[] serialParts = serialNumber.split("-");
                                        Log.d("regImfo", "User:" + userName);
                                        usernameEt.setText(userName);
                                        if (serialParts.length >= 2){
                                            serialPart1Et.setText(serialParts[0]);
                                            serialPart2Et.setText(serialParts[1]);
                                        }
                                        CredentialStore.saveCredentials(userName, serialNumber);
                                    }
                                }
                            }

                        }
                    }

                }
                Log.d("IRemote", "Binding is done - Service connected");
            }
        };
        // The explicit intent names the plugin package and its action. BIND_AUTO_CREATE starts the
        // service if needed, and the bindService result is only logged.
        if (billingService==null){
            Intent i=new Intent();
            i.setPackage("com.kurdappdev.KDBillingPlugin");
            i.setAction("com.kurdappdev.InAppBilling");
            Log.d("Service", i.toString());
            Log.d("Service", ""+bindService(i,serviceConnection,  Context.BIND_AUTO_CREATE));
        }
    }

    /**
     * Reports whether the package manager knows the package; NameNotFoundException is the false
     * case.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the package's versionCode, or 0 when it is not installed, so the checks for values
     * above 3 fail for a missing package.
     */
    private int getPackageVersionCode(String pacName){
        PackageManager pm= getPackageManager();
        int versionCode=0;
        try {
            PackageInfo info=pm.getPackageInfo(pacName, PackageManager.GET_META_DATA);
            versionCode=info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        return versionCode;
    }


    /**
     * Tests only that an active network entry exists.
     */
    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * Asks a server whether registration is open before it contacts the plugin. A first value of
     * "false" gives an error alert, "true" starts the registration flow, and any other or empty
     * result does nothing.
     */
    private void requestRegistration(){
        RemoteFetcher readinessFetcher = new RemoteFetcher();
        readinessFetcher.setCallback(new RemoteFetcher.Callback() {
            public void onResult(String... data) throws RemoteException {
                if (data!=null && data.length > 0 && data[0].equals("false")) {
                    showAlert("error", "an error detected please try again later");
                } else if (data!=null && data.length > 0 && data[0].equals("true")) {
                    // An empty user name ends the flow with a prompt.
                    if(usernameEt.getText().length()<=0){
                        showAlert("info", "Please Enter UserName");
                        return;
                    }
                    if (isPackageInstalled("com.kurdappdev.KDBillingPlugin")) {
                        if (getPackageVersionCode("com.kurdappdev.KDBillingPlugin") > 3) {
                            // bindService reports its connection later through onServiceConnected.
                            // The call below uses whatever billingService an earlier connection
                            // has set.
                            bindBillingService();

                            // The bundle passes the user name as typed, without trimming, and the
                            // count as text under KLCode.
                            Bundle regData = new Bundle();
                            regData.putString("UserName", usernameEt.getText().toString());
                            regData.putString("KLCode", MainBridge.getCount() + "");
                            billingService.sendRegistration(regData);

                        }else
                        { showUpdateBillingDialog(); }
                    }else
                    { showInstallBillingDialog(); }
                }
            }
        });
        // The server check runs only when a network entry exists; otherwise a warning dialog is
        // shown and nothing is fetched.
        if (isNetworkAvailable(this)) {

            readinessFetcher.fetch("http://app-server.example/playstore/check.php", "isReady");
        } else {
            showAlert("Info", "\u062a\u06a9\u0627\u06cc\u06d5 \u0647\u06ce\u06b5\u06cc \u0626\u06cc\u0646\u062a\u06d5\u0631\u0646\u06ce\u06cc \u0633\u06d5\u0631 \u0645\u06c6\u0628\u0627\u06cc\u0644\u06d5\u06a9\u06d5\u062a \u0628\u0627 \u06a9\u0631\u0627\u0648\u06d5\u0628\u06ce\u062a");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Forwards permission results to EasyPermissions, which dispatches them back to this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clipboard is checked on every resume, so returning from another app with copied
        // credentials triggers activation.
        readClipboardCredentials();
    }

    private void readClipboardCredentials(){
        final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        assert clipboardManager != null;
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip != null && clip.getItemCount() != 0) {
            ClipData.Item item = clip.getItemAt(0);
            CharSequence itemText = item.getText();
            // A clip without text becomes an empty string, which the delayed check ignores.
            final String clipText = itemText == null ? "" : itemText.toString();
            // The text is captured now but parsed one second later through a handler on the
            // calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(clipText) && TextUtils.indexOf(clipText, "Username:") > -1) {
                        try {
                            // Take "Username:abc\nSerialnumber:12-34". Removing newlines and
                            // "Username:" gives "abcSerialnumber:12-34". Removing "Serialnumber"
                            // gives "abc:12-34", which splits into "abc" and "12-34", so the
                            // serial halves become "12" and "34".
                            String[] arr = clipText.replaceAll("\n", "").replaceAll("Username:", "").replaceAll("Serialnumber", "").split(":");
                            String username = arr[0];
                            String serialNumber = arr[1];
                            String part1 = serialNumber.split("-")[0];
                            String part2 = serialNumber.split("-")[1];
                            usernameEt.setText(username);
                            serialPart1Et.setText(part1);
                            serialPart2Et.setText(part2);
                            // activate runs the match check. The clipboard is then emptied whether
                            // or not the pair matched.
                            activate();
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", ""));
                        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, 1000);
        }
    }
}
