/*
 * Scans barcodes with the back camera and returns the first decoded value to the calling screen as
 * an activity result. onCreate picks one of two layouts from a boolean extra, wires the back and
 * flash buttons, then either starts the camera or asks for camera permission. A granted permission
 * result also leads to startCamera. startCamera binds a preview and an image analysis use case,
 * and each frame goes on a single-thread executor to QrCodeAnalyzer, which runs ML Kit and, on a
 * non-empty result, sets the result and finishes. The flash handler and onResume share the bound
 * camera and the isFlashOn flag.
 */
package com.ralvilix.digital.core

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.ralvilix.digital.core.databinding.ActivityBarcodeReaderMlBinding
import com.ralvilix.digital.core.databinding.ActivityQrcodeReaderMlBinding
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.material.snackbar.Snackbar
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The result it sets carries the code CommonStatusCodes.SUCCESS and the raw value under BARCODE.
 * Leaving through a back or edit button calls finish without setResult, so the caller gets the
 * default cancelled result.
 */
class BarCodeMLReaderActivity : AppCompatActivity() {

    /**
     * Single background thread for frame analysis. It is created in onCreate before startCamera
     * can run, and shut down in onDestroy.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Torch state that outlives a pause. It starts off, is toggled by the flash button and is
     * reapplied in onResume.
     */
    private var isFlashOn: Boolean = false
    /**
     * Stays null until the camera provider finishes binding in startCamera, so flash taps before
     * then do nothing.
     */
    private var camera: Camera? = null
    // All formats are accepted, so both QR codes and linear barcodes end the scan.
    // One client serves every frame and is closed in onDestroy.
    private val scanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
            .build()
    )
    /**
     * Chooses which of the two bindings onCreate assigns. Every later access branches on this same
     * flag, because the other lateinit binding is never set and reading it would throw.
     */
    private var isFromLoyalty = false
    private lateinit var qrCodeBinding: ActivityQrcodeReaderMlBinding
    private lateinit var barCodeBinding: ActivityBarcodeReaderMlBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as false, which gives the plain barcode layout.
        isFromLoyalty = intent.getBooleanExtra(SourceFragment, false)
        val redeemedAmount = intent.getStringExtra(RedeemedAmount)
        if (isFromLoyalty) {
            qrCodeBinding = DataBindingUtil.setContentView(this, R.layout.activity_qrcode_reader_ml)
            val qrCodeLoyaltyBinding = qrCodeBinding.qrCodeLoyaltyRedemptionLayout
            // The title is set only when RedeemedAmount was passed. For example, "25" shows the
            // redeeming_amount string followed by " $25".
            redeemedAmount?.let {
                qrCodeLoyaltyBinding.availableCashBackTitle.text =
                    resources.getString(R.string.redeeming_amount) + " $${it}"
            }
            qrCodeLoyaltyBinding.editButton.linksClickable = true
            qrCodeLoyaltyBinding.editButton.setOnClickListener {
                finish()
            }
            qrCodeLoyaltyBinding.backButton.setOnClickListener {
                finish()
            }
            val flashButton = qrCodeLoyaltyBinding.flashButton
            setFlashButton(flashButton)
        } else {
            barCodeBinding = DataBindingUtil.setContentView(this, R.layout.activity_barcode_reader_ml)
            val barCodeReaderBinding = barCodeBinding.barcodeReaderLayout
            barCodeReaderBinding.backButton.setOnClickListener {
                finish()
            }
            val flashButton = barCodeReaderBinding.flashButton
            setFlashButton(flashButton)
        }

        // Must exist before startCamera, whose analyzer is bound to this executor.
        cameraExecutor = Executors.newSingleThreadExecutor()
        // Keeps the display awake while the user aims at a code.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        val rc = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (rc == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Camera permission granted - start Camera")
            startCamera()
        } else {
            requestCameraPermission()
        }
    }

    /**
     * Each tap flips the torch, the icon and isFlashOn together so they stay in step. A tap before
     * binding, or on a camera without a flash unit, changes nothing.
     */
    private fun setFlashButton(flashButton: ImageButton) {
        flashButton.setOnClickListener {
            camera?.let { camera ->
                if (camera.cameraInfo?.hasFlashUnit() == true) {
                    if (isFlashOn) {
                        camera.cameraControl?.enableTorch(false)
                        flashButton.setImageDrawable(
                            ContextCompat.getDrawable(this, R.drawable.ic_flash_off)
                        )
                        isFlashOn = false
                    } else {
                        camera.cameraControl?.enableTorch(true)
                        flashButton.setImageDrawable(
                            ContextCompat.getDrawable(this, R.drawable.ic_flash_on)
                        )
                        isFlashOn = true
                    }
                }
            }
        }
    }


    /**
     * Turns the torch back on after a return to the foreground when isFlashOn says it should be
     * lit. On the first resume the camera is still null if the asynchronous binding has not
     * completed, so nothing happens then.
     */
    override fun onResume() {
        super.onResume()
        val flashButton: ImageButton
        if (isFromLoyalty) {
            flashButton = qrCodeBinding.qrCodeLoyaltyRedemptionLayout.flashButton
        } else {
            flashButton = barCodeBinding.barcodeReaderLayout.flashButton
        }
        if (isFlashOn) {
            camera?.let { camera ->
                if (camera.cameraInfo?.hasFlashUnit() == true) {
                    camera.cameraControl?.enableTorch(true)
                    flashButton.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_flash_on)
                    )
                }
            }
        }
    }

    /**
     * Handles the requesting of the camera permission.  This includes
     * showing a "Snackbar" message of why the permission is needed then
     * sending the request.
     */
    private fun requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission")

        val permissions = arrayOf(Manifest.permission.CAMERA)

        // When no rationale is due, as on a first request or after "don't ask again", the system
        // request is made directly with no snackbar.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.CAMERA
            )
        ) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM)
            return
        }

        // The same listener is used for the snackbar action and a tap on the top layout, so either
        // one repeats the request.
        val listener = View.OnClickListener {
            ActivityCompat.requestPermissions(
                this, permissions,
                RC_HANDLE_CAMERA_PERM
            )
        }
        // Must read the binding that onCreate chose, or the unset lateinit would throw.
        val layout: ConstraintLayout
        if (isFromLoyalty) {
            layout = qrCodeBinding.qrCodeLoyaltyRedemptionLayout.topLayout
        } else {
            layout = barCodeBinding.barcodeReaderLayout.topLayout
        }
        layout.setOnClickListener(listener)
        Snackbar.make(
            layout, R.string.permission_camera_rationale,
            Snackbar.LENGTH_INDEFINITE
        )
            .setAction(R.string.ok, listener)
            .show()
    }

    /**
     * Stops the analysis thread and releases the ML Kit client shared by all frames.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
        scanner.close()
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on [.requestPermissions].
     *
     *
     * **Note:** It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     *
     *
     * @param requestCode  The request code passed in [.requestPermissions].
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     * which is either [PackageManager.PERMISSION_GRANTED]
     * or [PackageManager.PERMISSION_DENIED]. Never null.
     * @see .requestPermissions
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results for other request codes go to the superclass untouched.
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            Log.d(TAG, "Got unexpected permission result: $requestCode")
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }

        // Only CAMERA was requested, so the first entry decides. An empty array from an
        // interrupted request counts as a denial and falls through to the dialog.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Camera permission granted - start Camera")
            startCamera()
            return
        }

        Log.e(TAG, "Permission not granted: results len = ${grantResults.size} Result code = ${if (grantResults.isNotEmpty()) grantResults[0].toString() else "(empty)"}")

        // The dialog's OK closes the screen, since scanning cannot work without the camera.
        val listener = DialogInterface.OnClickListener { _, _ -> finish() }

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Permission Denied!")
            .setMessage(getString(R.string.no_camera_permission, "the app."))
            .setPositiveButton(R.string.ok, listener)
            .setIcon(android.R.drawable.ic_menu_camera)
            .show()
    }

    /**
     * rawValue is a nullable String, so the BARCODE extra may be null. finish ends the screen
     * after the first call.
     */
    private fun setBarcodeDetected(barcode: Barcode) {
        val data = Intent()
        data.putExtra(BARCODE, barcode.rawValue)
        setResult(CommonStatusCodes.SUCCESS, data)
        finish()
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so the bindings, the camera field and the
        // dialogs are touched on the UI thread.
        cameraProviderFuture.addListener(Runnable {
            // Used to bind the lifecycle of cameras to the lifecycle owner
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()
            // Preview
            val preview = Preview.Builder()
                .build()
            var mPreview: PreviewView
            if (isFromLoyalty) {
                mPreview = qrCodeBinding.qrCodeLoyaltyRedemptionLayout.mPreview
            } else {
                mPreview = barCodeBinding.barcodeReaderLayout.mPreview
            }
            
            // The preview renders into whichever layout's PreviewView this launch inflated.
            preview.setSurfaceProvider(mPreview.surfaceProvider)
            // KEEP_ONLY_LATEST drops frames that arrive while one is still open, so analysis
            // follows the live view instead of a backlog.
            val imageAnalyzer = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()

            // Frames reach the analyzer on cameraExecutor, not on the main thread.
            imageAnalyzer.setAnalyzer(cameraExecutor, QrCodeAnalyzer())

            // Select back camera as a default
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()

                // Bind use cases to camera
                camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview,imageAnalyzer)

            } catch (exc: Exception) {
                exc.printStackTrace()
                // A screen already left (binding then fails on its destroyed lifecycle) gets no dialog.
                if (!isDestroyed) {
                    AlertDialog.Builder(this)
                        .setTitle("Camera Unavailable")
                        .setMessage("The camera could not be started.")
                        .setPositiveButton(R.string.ok) { _, _ -> finish() }
                        .setIcon(android.R.drawable.ic_menu_camera)
                        .show()
                }
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Declared inner so it can use the activity's scanner and setBarcodeDetected.
     */
    inner class QrCodeAnalyzer : ImageAnalysis.Analyzer {

        override fun analyze(imageproxy: ImageProxy) {
            // A proxy with no media image is not processed.
            imageproxy.image?.let {
                // The rotation tells ML Kit how the frame is turned relative to upright, so codes
                // read in any device orientation.
                val image = InputImage.fromMediaImage(it,imageproxy.imageInfo.rotationDegrees)

                // process is asynchronous, so analyze returns at once. The proxy is closed in the
                // complete listener, which runs after success or failure. CameraX delivers the
                // next frame only after that close, so one frame is decoded at a time.
                scanner.process(image)
                    .addOnSuccessListener {
                        Log.d(TAG,"Barcode scanning success")
                        // An empty list means this frame held no code. The frame is released and
                        // scanning continues with the next one.
                        if(it.isNotEmpty()) {
                            for(barcode in it) {// list of barcodes
                                setBarcodeDetected(barcode)
                            }
                        }
                    }.addOnFailureListener {
                        // Failures are only logged. The frame is still released in the complete
                        // listener and scanning goes on.
                        Log.d(TAG,"Barcode scanning failure exception : $it")
                    }.addOnCompleteListener {
                        imageproxy.image!!.close()
                        imageproxy.close()
                    }
            }
        }
    }

    /**
     * Intent keys and codes shared with callers that launch this screen and read its result.
     */
    companion object {
        // constants used to pass extra data in the intent
        const val SourceFragment = "SourceFragment"
        const val RedeemedAmount = "RedeemedAmount"
        const val AutoFocus = "AutoFocus"
        const val UseFlash = "UseFlash"
        const val BARCODE = "barcode"
        const val RC_BARCODE_CAPTURE = 9001
        private const val TAG = "BarCodeMLReaderActivity"
        // permission request codes need to be < 256
        private const val RC_HANDLE_CAMERA_PERM = 2
    }
}
