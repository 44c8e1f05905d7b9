/*
 * Presents a setup dialog with rows for location permission and battery optimization exemption. It
 * adds an autostart row where AutoStartHelper reports it is needed, plus privacy policy and close
 * actions. Each row's tint is red while the setting is missing and green once granted, and onStart
 * recomputes both tints so returning from a settings screen refreshes them. Clicks lead to system
 * requests or app settings through two ActivityResultLaunchers, registered in onCreateView and
 * unregistered in onDestroyView, whose callbacks update the tints. The context and PowerManager
 * captured in onAttach serve every check.
 */
package com.branomex.antibag.fragment;

import static android.app.Activity.RESULT_OK;
import static android.os.Build.VERSION.SDK_INT;
import static android.os.Build.VERSION_CODES.M;
import static android.os.Build.VERSION_CODES.Q;
import static android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branomex.antibag.R;
import com.branomex.antibag.util.AutoStartHelper;
import com.branomex.antibag.util.PermissionManager;
import com.branomex.antibag.util.PrivacyPolicyUtils;

public class TuneDialogFragment extends DialogFragment {

    @BindView(R.id.location_settings_tune_dialog_title)
    TextView mLocationDescriptionTextView;
    @BindView(R.id.cheked_location_settings)
    TextView mLocationSettingsTextView;
    @BindView(R.id.doze_description_tune_dialog_title)
    TextView mDozeDescriptionTextView;
    @BindView(R.id.cheked_doze_settings)
    TextView mDozeSettingsTextView;
    @BindView(R.id.autostart_description_tune_dialog_title)
    TextView mAutostartDescriptionTextView;
    @BindView(R.id.cheked_autostart_settings)
    TextView mAutostartSettingsTextView;

    private PowerManager mPowerManager;

    private Context mParentContext;

    private ActivityResultLauncher<Intent> dozeRequest;
    private ActivityResultLauncher<String[]> locationPermissionRequest;

    @Override
    public void onAttach(Context context) {
        mParentContext = context;
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tune, container);
        ButterKnife.bind(this, view);

        // Registration happens here, before the fragment is started, as registerForActivityResult
        // requires, and before any click can launch a request.
        initLaunchers();

        initLocationViews();
        initDozeViews();
        initAutostartViews();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Below API 23 both rows count as satisfied and turn green, because runtime permissions
        // and battery optimization exemptions begin at that level.
        mLocationSettingsTextView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((SDK_INT >= M) && (!PermissionManager.checkLocationPermissions(mParentContext)) ? R.color.red : R.color.green)));
        mDozeSettingsTextView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((SDK_INT >= M) && !mPowerManager.isIgnoringBatteryOptimizations(mParentContext.getPackageName()) ? R.color.red : R.color.green)));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            // The null check skips the resize when no dialog window exists; otherwise the dialog
            // spans the full width and wraps its content in height.
            getDialog().getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, which runs again for each new view.
        locationPermissionRequest.unregister();
        dozeRequest.unregister();
        super.onDestroyView();
    }

    private void initLocationViews() {
        mLocationDescriptionTextView.setText(
                (SDK_INT >= Q) ?
                        R.string.text_tune_location_description_dialog_api_29 :
                        R.string.text_tune_location_description_dialog
        );
    }

    private void initDozeViews() {
        if (SDK_INT >= M) {
            mDozeDescriptionTextView.setVisibility(View.VISIBLE);
            mDozeSettingsTextView.setVisibility(View.VISIBLE);
        }
    }

    private void initLaunchers() {
        locationPermissionRequest = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                (map) -> {
                    // The result map is not inspected; permission state is read again from
                    // PermissionManager. If it is still missing a rationale dialog opens;
                    // otherwise the tint below works out to green.
                    if (!PermissionManager.checkLocationPermissions(mParentContext)) {
                        showRationaleDialog();
                    } else {
                        mLocationSettingsTextView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor
                                ((SDK_INT >= M) && (!PermissionManager.checkLocationPermissions(mParentContext)) ? R.color.red : R.color.green)));
                    }
                });
        dozeRequest = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                (activityResult) -> {
                    // Only RESULT_OK turns the row green; any other result leaves the tint until
                    // onStart checks again.
                    if (activityResult.getResultCode() == RESULT_OK) {
                        mDozeSettingsTextView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                    }
                });
    }

    private void showRationaleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mParentContext);
        builder.setTitle(R.string.dialog_background_location_title);
        builder.setMessage(R.string.dialog_background_location_message);
        builder.setPositiveButton(R.string.text_settings,
                (dialog, which) ->
                        PermissionManager.openAppSettings((Activity) mParentContext));
        builder.setNegativeButton(R.string.delete_alert_cancel,
                (dialog, which) ->
                        dialog.dismiss());
        builder.create().show();
    }

    private void initAutostartViews() {
        if (AutoStartHelper.getInstance().needAutostart()) {
            // Numbering follows the rows shown: with the battery row present on API 23 and above,
            // autostart is item three, otherwise item two.
            String autostartDescription = new StringBuilder()
                    .append((SDK_INT >= M) ? "3. " : "2. ")
                    .append(getString(R.string.text_tune_autostart_description_dialog))
                    .toString();
            mAutostartDescriptionTextView.setText(autostartDescription);
            mAutostartDescriptionTextView.setVisibility(View.VISIBLE);
            mAutostartSettingsTextView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.cheked_location_settings)
    void onLocationSettingsClick() {
        // With the permission missing, API 29 and above go to app settings instead of the runtime
        // dialog. Below that, the launcher requests PermissionManager's permission set and its
        // callback reacts. When already granted, only a toast is shown.
        if (getActivity() != null) {
            if (!PermissionManager.checkLocationPermissions(mParentContext)) {
                if (SDK_INT >= Q) {
                    if(mParentContext instanceof Activity) {
                        PermissionManager.openAppSettings((Activity) mParentContext);
                    }
                } else {
                    locationPermissionRequest.launch(PermissionManager.getLocationPermissions());
                }
            } else {
                Toast.makeText(getActivity(), R.string.text_tune_permissions_received_dialog, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.cheked_doze_settings)
    void onDozeSettingsClick() {
        // When the app is not exempt, the system exemption request is launched with this package's
        // URI and dozeRequest's callback handles the result. When it is already exempt, the row
        // turns green and a toast confirms.
        if (!mPowerManager.isIgnoringBatteryOptimizations(mParentContext.getPackageName())) {
            Intent intent = new Intent();
            intent.setAction(ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + mParentContext.getPackageName()));
            dozeRequest.launch(intent);
        } else {
            mDozeSettingsTextView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
            Toast.makeText(mParentContext, R.string.text_tune_doze_disabled_dialog,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.cheked_autostart_settings)
    void onAutostartSettingsClick() {
        AutoStartHelper.getInstance().requestAutostart(mParentContext);
    }

    @OnClick(R.id.privacy_policy_text)
    void onPrivacyPolicyClick(){
        if(mParentContext instanceof Activity) {
            PrivacyPolicyUtils.openPrivacyPolicy((Activity) mParentContext);
        }
    }

    @OnClick(R.id.close_button)
    void onCloseClick() {
        // Dismissal is skipped unless the dialog is visible and attached and its activity is not
        // destroyed, so a click arriving during teardown does nothing.
        if (isVisible() && !isDetached() && getActivity() != null && !getActivity().isDestroyed()) {
            dismiss();
        }
    }
}
