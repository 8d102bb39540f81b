/*
 * Downloads a file from fileUrl into the floor-map folder under the app's external files
 * directory, with a progress dialog shown meanwhile. onPreExecute shows the dialog, doInBackground
 * creates the folder and file and downloads into it, and onPostExecute dismisses the dialog and
 * reports the file name only on success.
 */
package com.ixrino.baseeventapp.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ixrino.baseeventapp.constant.ConstantFile;
import com.ixrino.baseeventapp.interfaces.InterfaceDownloadComplete;
import com.ixrino.baseeventapp.utility.DebugHelper;
import com.ixrino.baseeventapp.utility.UtilityNetwork;

import java.io.File;
import java.io.IOException;

public class DownloadPdfFileTask extends AsyncTask<Void, Void, Boolean> {

    private ProgressDialog dialog;
    private Context context;
    private InterfaceDownloadComplete interfaceDownloadComplete;
    private String fileUrl;
    private String fileName;

    public DownloadPdfFileTask(Context context,
                               InterfaceDownloadComplete interfaceDownloadComplete,
                               String fileUrl, String fileName) {
        this.context = context;
        this.interfaceDownloadComplete = interfaceDownloadComplete;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
    }

    @Override
    protected void onPreExecute() {
        // With a null context no dialog is shown and doInBackground returns false, so nothing is
        // reported.
        if (context != null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Downloading Pdf...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (context != null) {
            String path = context.getExternalFilesDir(null).toString();
            File parentFile = new File(path,ConstantFile.FOLDER_FLOOR_MAP);
            // mkdir returns false when the folder already exists, and that result is ignored.
            parentFile.mkdir();
            File floorPlanFile = new File(parentFile, fileName);
            try {
                // A failed create is only logged; downloadFile still runs against that path.
                floorPlanFile.createNewFile();
            } catch (IOException e) {
                DebugHelper.trackException(e);
            }
            boolean result = UtilityNetwork.downloadFile(fileUrl, floorPlanFile);
            if (result) {
                return true;
            } else {
                // On failure the file is removed, so no partial or empty file is left under that
                // name.
                floorPlanFile.delete();
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean response) {
        if (null != dialog) {
            dialog.dismiss();
        }
        // On failure the listener is not called at all.
        if (response) {
            interfaceDownloadComplete.idcOnDownloadComplete(fileName);
        }
    }

}
