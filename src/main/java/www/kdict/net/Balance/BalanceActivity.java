package www.kdict.net.Balance;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import www.kdict.net.R;
import www.kdict.net.bridge.MainBridge;
import www.kdict.net.crypto.Base64Util;

public class BalanceActivity extends AppCompatActivity{

    private String DialNumber;
    boolean isKorekSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        // Widen the window to the screen width while keeping its height to the content, so the
        // activity shows as a sheet rather than full screen.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final CardView cardView = findViewById(R.id.sendBalance_cardview);
        final Button korekBT = findViewById(R.id.korek_bt);
        final Button asiaBT = findViewById(R.id.asia_bt);
        final Button sendBT = findViewById(R.id.send_bt);
        final TextView note = findViewById(R.id.note);
        final EditText amount = findViewById(R.id.editText);
        final TextView number = findViewById(R.id.textView_tip);


        korekBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read later by the amount watcher to choose which code to build. Clearing the
                // amount forces that watcher to run again, so a code built for the other carrier
                // is never kept.
                isKorekSelected = true;

                cardView.setVisibility(View.VISIBLE);
                korekBT.setText("(\u06a9\u06c6\u0695\u06d5\u06a9)");
                asiaBT.setText("\u0626\u0627\u0633\u06cc\u0627");
                // Clearing the amount disables send through the text watcher, so the user must
                // re-enter the amount after every carrier switch.
                amount.setText("");
                note.setVisibility(View.GONE);
            }
        });
        asiaBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isKorekSelected = false;
                cardView.setVisibility(View.VISIBLE);
                korekBT.setText("\u06a9\u06c6\u0695\u06d5\u06a9");
                asiaBT.setText("(\u0626\u0627\u0633\u06cc\u0627)");
                amount.setText("");
                note.setVisibility(View.GONE);
            }
        });
        sendBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only fills the dialer, so the user still confirms the call there.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                // Must run before startActivity. When exactly one dialer exists, the intent
                // targets it directly and no chooser is shown.
                restrictToSinglePackage(dialIntent);
                // DialNumber is set only by the amount watcher, and send is enabled only after
                // that watcher accepts an amount.
                dialIntent.setData(Uri.parse("tel:" + DialNumber));
                startActivity(dialIntent);
                finish();
            }
        });

        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if((s.length() == 4 && s.toString().equals("2000")) || s.toString().equals("\u0662\u0660\u0660\u0660")) {
                    sendBT.setEnabled(true);
                    note.setVisibility(View.VISIBLE);
                    if(isKorekSelected){
                        // An even result picks the first number and an odd one the second, so the
                        // target can differ between runs.
                        if(Base64Util.encodeChar(MainBridge.getCount())%2 == 0) {
                            note.setText(getString(R.string.last_send_balance_info,"\n*215*07500000001*2000#\n"));
                            // The '#' is percent-encoded because a bare '#' in a tel: URI would
                            // start a fragment and be dropped from the dialed code.
                            DialNumber = "*215*07500000001*2000"+ Uri.encode("#");
                            number.setText("*215*07500000001*2000#");
                        }else{
                            note.setText(getString(R.string.last_send_balance_info,"\n*215*07500000002*2000#\n"));
                            DialNumber = "*215*07500000002*2000"+ Uri.encode("#");
                            number.setText("*215*07500000002*2000#");
                        }
                    }
                    else {

                        number.setText("*123*2000*07700000003#");
                        note.setText(getString(R.string.last_send_balance_info,"\n*123*2000*07700000003#\n"));
                        DialNumber = "*123*2000*07700000003"+ Uri.encode("#");
                        number.setText("*123*2000*07700000003#");
                    }
                }
                else
                    sendBT.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Leaves the intent unchanged when zero or several dialers resolve, so the system chooses in
     * those cases.
     */
    private void restrictToSinglePackage(Intent dialIntent) {
        List<String> dialPackages = getDialerPackages();
        if (dialPackages.size() == 1) {
            dialIntent.setPackage(dialPackages.get(0));
        }
    }
    private List<String> getDialerPackages() {
        ArrayList<String> packages = new ArrayList<String>();

        Intent dialIntent = new Intent();
        dialIntent.setAction(Intent.ACTION_DIAL);
        List<ResolveInfo> list = this.getPackageManager().queryIntentActivities(dialIntent, 0);

        for (ResolveInfo resolveInfo : list) {
            packages.add(resolveInfo.activityInfo.applicationInfo.packageName);
        }

        return packages;
    }
}
