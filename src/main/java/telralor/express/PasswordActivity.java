/*
 * Password entry screen: intIt wires a continue button that opens SignUp only when the password
 * field is non-empty. It also wires a forgot-password link that opens a dialog, which asks for a
 * value before showing a confirmation toast. Both handlers use the same blank-field error string
 * and read their input only when clicked.
 */
package telralor.express;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telralor.express.R;

import utils.Util;

public class PasswordActivity extends Activity {

    TextView txt_forgotpswd;
    Button btnpass;
    EditText edt_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Runs after setContentView, since every findViewById lookup in intIt needs the inflated
        // layout.
        intIt();
    }

    private void intIt() {
        txt_forgotpswd = (TextView) findViewById(R.id.txt_forgotpswd);

        TextView title = (TextView) findViewById(R.id.title_txv);
        ImageView dialer_imgview = (ImageView) findViewById(R.id.dialer_imgview);
        // Passes the dialer icon, the title view and the password title string to the shared
        // utility for this screen's header.
        Util.makeCall(this, dialer_imgview, title, getResources().getString(R.string.password));

        edt_pass = (EditText) findViewById(R.id.edt_pass);
        btnpass = (Button) findViewById(R.id.btnpass);

        txt_forgotpswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(PasswordActivity.this);
                // The no-title feature is requested before the dialog's setContentView below,
                // which is the order the window requires. The transparent background removes the
                // default dialog frame colour.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_forget_password);

                final EditText et_reset_password = (EditText) dialog.findViewById(R.id.et_reset_password);
                Button btn_resetpswd = (Button) dialog.findViewById(R.id.btn_resetpswd);
                dialog.show();
                btn_resetpswd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only a blank field is rejected. Any non-empty text shows the toast and
                        // closes the dialog, while blank text keeps the dialog open with an error
                        // on the field.
                        if (!et_reset_password.getText().toString().isEmpty()) {

                            Toast.makeText(PasswordActivity.this, "Password reset", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } else {
                            et_reset_password.setError(getResources().getString(R.string.BlankErrorMsg));
                        }
                    }
                });

            }
        });
        btnpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-empty password moves on to SignUp. This activity is not finished, so it
                // stays on the back stack.
                if (!edt_pass.getText().toString().isEmpty()) {
                    Intent homeIntent = new Intent(PasswordActivity.this, SignUp.class);
                    PasswordActivity.this.startActivity(homeIntent);
                } else {
                    edt_pass.setError(getResources().getString(R.string.BlankErrorMsg));
                }
            }
        });
    }


}
