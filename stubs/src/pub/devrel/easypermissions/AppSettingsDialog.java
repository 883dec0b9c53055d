// Stand-in for EasyPermissions, support-library flavour (pub.devrel.easypermissions), which no registry serves
// here. Written for this project from its callers.
package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * A dialog that explains why permissions are needed and whose OK button opens the app's page in
 * the system settings, with the fragment receiving the result under the request code.
 */
public class AppSettingsDialog {

    private final Fragment mHost;
    private final String mTitle;
    private final String mRationale;
    private final int mNegativeButtonRes;
    private final int mRequestCode;

    private AppSettingsDialog(Builder builder) {
        mHost = builder.mHost;
        mTitle = builder.mTitle;
        mRationale = builder.mRationale;
        mNegativeButtonRes = builder.mNegativeButtonRes;
        mRequestCode = builder.mRequestCode;
    }

    public void show() {
        new AlertDialog.Builder(mHost.getActivity())
                .setTitle(mTitle)
                .setMessage(mRationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mHost.getActivity().getPackageName(), null));
                        mHost.startActivityForResult(intent, mRequestCode);
                    }
                })
                .setNegativeButton(mNegativeButtonRes != 0 ? mNegativeButtonRes : android.R.string.cancel, null)
                .show();
    }

    public static class Builder {

        private final Fragment mHost;
        private String mTitle;
        private String mRationale;
        private int mNegativeButtonRes;
        private int mRequestCode;

        public Builder(Fragment host) {
            mHost = host;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            mRationale = rationale;
            return this;
        }

        public Builder setNegativeButton(int textRes) {
            mNegativeButtonRes = textRes;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        /**
         * build copies the fields exactly as set, so an unset title or rationale stays null and an
         * unset request code stays 0. EasyPermissions instead fills in its own default title,
         * rationale and settings request code.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
