/*
 * Scans QR codes with the back camera and opens a scanned http or https link in a viewing
 * activity. onCreateView adds a scanner view to the camera container, asks for camera permission
 * if it is not granted, and finds the first back-facing camera. The start and stop buttons then
 * start and stop that camera. onResume sets this fragment as the result handler, and onPause stops
 * the camera and resets the buttons. Any result that is not a web link resumes the preview so
 * scanning continues.
 */
package com.ixrino.baseeventapp.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.activity.ActivityMain;
import com.ixrino.baseeventapp.base.FragmentBase;
import com.ixrino.baseeventapp.interfaces.InterfaceHeaderSetting;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class FragmentQRScanner extends FragmentBase implements View.OnClickListener, ZXingScannerView.ResultHandler,InterfaceHeaderSetting {

    /**
     * Index of the first back-facing camera, set by setBackCameraId; stays -1 when none is found.
     */
    private int CAMERA_ID = -1;
    /**
     * Created in initUIComponents and added to the camera container, so it exists before any
     * button can start it.
     */
    private ZXingScannerView mScannerView;
    private FrameLayout frameLayoutCameraContainer;
    private Button buttonStartScan;
    private Button buttonStopScan;

    public static Fragment newInstance() {
        return new FragmentQRScanner();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_qr_scanner, null);
        ihrSetTitle(root);
        initUIComponents();
        addListeners();
        checkAndAskCameraPermission();
        // The camera lookup does not wait for the answer to the permission request.
        setBackCameraId();
        return root;
    }

    @Override
    public void ihrSetTitle(View root) {
        ((TextView) root.findViewById(R.id.layout_header_text_view_title)).setText(getString(R.string.qr_scanner));
    }

    @Override
    public void initUIComponents() {
        frameLayoutCameraContainer=(FrameLayout)root.findViewById(R.id.layout_fragment_qr_scanner_frame_layout_camera_container);
        mScannerView = new ZXingScannerView(getContext());
        frameLayoutCameraContainer.addView(mScannerView);
        buttonStartScan=(Button)root.findViewById(R.id.layout_header_qr_scanner_button_start_scan);
        buttonStopScan=(Button)root.findViewById(R.id.layout_header_qr_scanner_button_stop_scan);
    }

    @Override
    public void addListeners() {
        buttonStartScan.setOnClickListener(FragmentQRScanner.this);
        buttonStopScan.setOnClickListener(FragmentQRScanner.this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_header_qr_scanner_button_start_scan) {
            startScan();
        } else if (id == R.id.layout_header_qr_scanner_button_stop_scan) {
            stopScan();
        }
    }

    private void startScan() {
        // Swaps the buttons so only Stop shows, then starts the camera chosen by setBackCameraId.
        buttonStartScan.setVisibility(View.GONE);
        buttonStopScan.setVisibility(View.VISIBLE);
        mScannerView.startCamera(CAMERA_ID);
    }

    private void stopScan(){
        // Restores the Start button and stops both the camera and its preview.
        buttonStartScan.setVisibility(View.VISIBLE);
        buttonStopScan.setVisibility(View.GONE);
        mScannerView.stopCamera();
        mScannerView.stopCameraPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the camera and shows Start again, so scanning must be restarted
        // by hand after resume.
        mScannerView.stopCamera();
        buttonStartScan.setVisibility(View.VISIBLE);
        buttonStopScan.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set on each resume, before the user can start a scan.
        mScannerView.setResultHandler(FragmentQRScanner.this);
    }


    @Override
    public void handleResult(Result result) {
        String scanResult=result.getText();
        if(scanResult!=null && !scanResult.isEmpty() && (scanResult.startsWith("http://") || scanResult.startsWith("https://"))){
            openScannedLink(scanResult);
        }else{
            mScannerView.resumeCameraPreview(FragmentQRScanner.this);
        }
    }

    private void setBackCameraId() {
        final int cameraCount = Camera.getNumberOfCameras();
        // Checks cameras in index order and keeps the first back-facing one.
        for (int i = 0; i < cameraCount; i++) {
            final Camera.CameraInfo camInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, camInfo);
            if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                CAMERA_ID = i;
                break;
            }
        }
    }

    private void openScannedLink(String scannedText) {
        // ACTION_VIEW lets the system choose an app for the scanned URI.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(scannedText));
        startActivity(i);
    }

    public void checkAndAskCameraPermission() {
        // Requests the permission only when it is not already granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request code is passed to the activity, and the result is not handled here.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, ActivityMain.CAMERA_PERMISSION_REQUEST_ID);
        }
    }

    @Override
    public void defineParseNetworkInstance() {
    }
}
