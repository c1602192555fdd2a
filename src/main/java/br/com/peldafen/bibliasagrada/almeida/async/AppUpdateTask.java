/*
 * Checks Google Play for an app update and, when a flexible update is available, registers an
 * install-state listener and starts the update flow against the activity. doInBackground only
 * starts the check. The success callback, the listener and the restart flashbar run later, as Play
 * Core delivers results. When the download reaches DOWNLOADED, the user is told to restart to
 * activate it. onPostExecute unregisters the listener when both the manager and the listener have
 * been set.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.content.IntentSender;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.lanlelin.utils.FlashBarHelper;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

public class AppUpdateTask extends AdvancedAsyncTask {

    private AppUpdateManager appUpdateManager;
    /**
     * Request code passed to startUpdateFlowForResult, and handed back to the activity's result
     * callback when the update dialog returns.
     */
    private static final int UPDATE_REQUEST_CODE = 17326;
    private InstallStateUpdatedListener installStateListener;
    private Activity activity;

    private AppUpdateTask() {
    }

    public AppUpdateTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Verifica atualizações disponíveis
     */
    private void checkForUpdate() {
        try {
            appUpdateManager = AppUpdateManagerFactory.create(activity);
            // getAppUpdateInfo is asynchronous, so startUpdateFlow runs later and only on success.
            // No failure listener is attached, so a failed lookup does nothing.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::startUpdateFlow);
        } catch (Exception e) {}
    }

    /**
     * Callback para mudanças de estado na instalação
     */
    private void onInstallStateChanged(InstallState state) {
        // Only the DOWNLOADED status triggers the restart prompt. Other statuses, such as
        // downloading or failed, are ignored.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showRestartMessage();
        }
    }

    /**
     * Inicia o fluxo de atualização
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        // Both conditions are needed: an update must exist, and Play must allow the FLEXIBLE type,
        // which downloads in the background while the app stays usable.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

            // The listener is registered before the flow starts, so the DOWNLOADED status is seen.
            // It is kept in a field so onPostExecute can unregister it.
            installStateListener = this::onInstallStateChanged;
            appUpdateManager.registerListener(installStateListener);

            try {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        activity,
                        UPDATE_REQUEST_CODE
                );
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exibe mensagem de reinicialização
     */
    private void showRestartMessage() {
        try {
            FlashBarHelper.showBottomFlashbar(activity,
                    activity.getString(R.string.restart_app_to_activate_updates)
            );
        } catch (Exception e) {}
    }

    /*
     * (non-Javadoc)
     *
     * @see net.sjava.advancedasynctask.AdvancedAsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object[] params) {
        checkForUpdate();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            // The guards cover runs where checkForUpdate threw or no flexible update was found,
            // which leave one or both fields null.
            if (appUpdateManager != null && installStateListener != null) {
                appUpdateManager.unregisterListener(installStateListener);
            }
        } catch (Exception e) {}
    }
}
