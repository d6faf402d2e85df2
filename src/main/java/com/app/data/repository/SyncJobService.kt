/*
 * Uploads locally queued plantation records to the server in the background, then calls the data
 * source's plantation-list methods. enqueueWork starts the job only with a network and only when
 * no sync is counted as running. onHandleWork then launches a citizen sync, a verifier sync or
 * both, depending on which profiles are stored. Each sync runs on GlobalScope and sends pending
 * rows one at a time. It deletes a row and its file only after a successful response, so rows that
 * fail stay for the next run. A shared counter tells whether any sync is still under way: it goes
 * up before each launch and down at the end or in the exception handler.
 */
package com.app.data.repository

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.widget.Toast

import androidx.core.app.JobIntentService

import com.app.data.model.Response
import com.app.extension.hasNetworkAvailable
import com.app.util.FileUtils
import com.app.view.epco.EPCODataSource
import com.google.gson.JsonObject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import java.util.concurrent.atomic.AtomicInteger

import timber.log.Timber

class SyncJobService : JobIntentService() {
    lateinit var repository: Repository
    lateinit var epcoDataSource: EPCODataSource
    /**
     * Created while the service is constructed, which Android does on the main thread, so
     * showToast shows its toast there even when called from a coroutine.
     */
    val mHandler = Handler()

    companion object {
        // JobIntentService expects the same job ID on every enqueue of this service.
        private const val JOB_ID = 2

        /** The syncs under way: the citizen's and the verifier's may run at once. */
        private val running = AtomicInteger()

        /** True until the last sync under way has ended. */
        @JvmStatic
        val IS_RUNNING get() = running.get() > 0

        // Does nothing when offline or while any sync is counted as running, so a call made
        // mid-sync is dropped, not queued for later.
        fun enqueueWork(context: Context) {
            if (context.hasNetworkAvailable())
                if (!IS_RUNNING)
                    enqueueWork(context, SyncJobService::class.java, JOB_ID, Intent(context, SyncJobService::class.java))
        }
    }

    /**
     * Runs on the JobIntentService worker thread. Each launch returns at once, so this method ends
     * while uploads still run on GlobalScope. With both profiles stored, running goes from 0 to 2,
     * and IS_RUNNING stays true until both syncs have lowered it.
     */
    override fun onHandleWork(intent: Intent) {
        if (repository.localStorage.appPreference.citizenProfileInfo != null) {
            syncCitizenData()
        }

        if (repository.localStorage.appPreference.verifierProfileInfo != null) {
            syncVerifierData()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Both lateinit fields are set here, before onHandleWork reads them.
        repository = Repository.getInstance(this)
        epcoDataSource = EPCODataSource.getInstance(repository)
    }

    fun showToast(text: CharSequence?) {
        mHandler.post {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        }
    }

    // Uploads pending citizen plantation records, removing each one locally once the server accepts it.
    fun syncCitizenData() {
        // Counted before launching so that calls to enqueueWork made while this coroutine runs are
        // ignored.
        running.incrementAndGet()
        GlobalScope.launch(coroutineExceptionHandler) {
            // A null or empty list skips this stage. The stages run one after another in this
            // coroutine: new plantations, then second images, then third images.
            repository.localStorage.appDB.newPlantationDao.getAllList()?.run {
                if (size > 0) {
                    // supervisorScope keeps one failed upload from cancelling the others. The
                    // failure is rethrown by await and caught by the try around it.
                    supervisorScope {
                        forEach { newPlantationInfo ->
                            var response: Response<JsonObject>? = null
                            try {
                                // Awaiting right after async means records are sent one at a time,
                                // in list order.
                                response = async { epcoDataSource._addPlantationDetail(newPlantationInfo) }.await()
                            } catch (myException: Exception) {
                                myException.printStackTrace()
                            }
                            Timber.d("SCOPE: supervisorScope")
                            // A null response (the call threw) or an unsuccessful one leaves the
                            // row and its file in place, so the next sync retries the record.
                            response?.run {
                                if (isSuccess)
                                    try {
                                        // The row is removed before its file. If the file deletion
                                        // throws, the error is only logged, and the record is not
                                        // retried because its row is already gone.
                                        repository.localStorage.appDB.newPlantationDao.delete(newPlantationInfo)
                                        FileUtils.deleteFileFromPath(newPlantationInfo.filePath)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        Timber.d("File delete error")
                                    }
                            }
                        }

                    }
                }
            }


            // Same upload-then-delete pattern as the stage above, for the second plantation image
            // rows.
            repository.localStorage.appDB.updatePlantationDao.getAllList()?.run {
                if (size > 0) {
                    supervisorScope {
                        forEach { updatePlantationInfo ->
                            var response: Response<JsonObject>? = null
                            try {
                                response = async { epcoDataSource._addSecondPlantationImage(updatePlantationInfo) }.await()
                            } catch (myException: Exception) {
                                myException.printStackTrace()
                            }
                            response?.run {
                                if (isSuccess)
                                    try {
                                        repository.localStorage.appDB.updatePlantationDao.delete(updatePlantationInfo)
                                        FileUtils.deleteFileFromPath(updatePlantationInfo.filePath)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        Timber.d("File delete error")
                                    }
                            }
                        }
                    }
                }
            }

            // Same pattern again, for the third plantation image rows.
            repository.localStorage.appDB.updatePlantationThirdDao.getAllList()?.run {
                if (size > 0) {
                    supervisorScope {
                        forEach { updatePlantationThirdInfo ->
                            var response: Response<JsonObject>? = null
                            try {
                                response = async { epcoDataSource._addThirdPlantationImage(updatePlantationThirdInfo) }.await()
                            } catch (myException: Exception) {
                                myException.printStackTrace()
                            }
                            response?.run {
                                if (isSuccess)
                                    try {
                                        repository.localStorage.appDB.updatePlantationThirdDao.delete(updatePlantationThirdInfo)
                                        FileUtils.deleteFileFromPath(updatePlantationThirdInfo.filePath)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        Timber.d("File delete error")
                                    }
                            }
                        }
                    }
                }
            }


            // Called after all three stages have finished, whatever their upload results were.
            epcoDataSource._getCitizenPlantationList()
            Timber.d("SCOPE: GlobalScope")
            // This is skipped if the coroutine throws. coroutineExceptionHandler counts it down in
            // that case.
            running.decrementAndGet()
        }
    }

    // Uploads pending verifications, removing each one locally once the server accepts it.
    fun syncVerifierData() {
        // Shares the count with syncCitizenData. Both may run when both profiles exist.
        running.incrementAndGet()
        GlobalScope.launch(coroutineExceptionHandler) {
            // The verifier sync has a single stage. Each verification is sent, and on success its
            // row and file are removed; failed ones stay for the next run.
            repository.localStorage.appDB.verifiedPlantationDao.getAllList()?.run {
                if (size > 0) {
                    supervisorScope {
                        forEach { verifiedPlantationInfo ->
                            var response: Response<JsonObject>? = null
                            try {
                                response = async { epcoDataSource._plantVerification(verifiedPlantationInfo) }.await()
                            } catch (myException: Exception) {
                                myException.printStackTrace()
                            }
                            Timber.d("SCOPE: supervisorScope")
                            response?.run {
                                if (isSuccess)
                                    try {
                                        repository.localStorage.appDB.verifiedPlantationDao.delete(verifiedPlantationInfo)
                                        FileUtils.deleteFileFromPath(verifiedPlantationInfo.filePath)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        Timber.d("File delete error")
                                    }
                            }
                        }
                    }
                }
            }

            // Called once the verification stage is done, before the running count is lowered.
            epcoDataSource._getVerifierPlantationList()
            Timber.d("SCOPE: GlobalScope")
            running.decrementAndGet()
        }
    }

    /**
     * Catches exceptions the per-record try blocks do not cover, such as a failing DAO read or
     * list refresh. It counts the failed sync down so later enqueueWork calls are not blocked.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        running.decrementAndGet()
        println("CoroutineExceptionHandler got $exception")
    }
}
