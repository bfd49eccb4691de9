/*
 * FileDownloadCallback whose saveFile override writes the body to saveDir/fileName and calls
 * onSuccess directly, so .zip files are not extracted. It stores its own copies of the directory
 * and name, since the parent's fields are private.
 */
package com.netease.mint.platform.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public abstract class SaveFileCallback extends FileDownloadCallback{
    private String saveDir;//保存路径
    private String fileName;//文件名称
    public SaveFileCallback(String saveDir,String fileName){
        super(saveDir,fileName);
        this.saveDir=saveDir;
        this.fileName=fileName;
    }
    public void saveFile( Response<ResponseBody> response) throws IOException {

        InputStream is =null;
        byte[] buf =new byte[2048];
        int len=0;
        FileOutputStream fos=null;
        try {
            is = response.body().byteStream();
            final File fe = new File(saveDir);
            if (!fe.exists()) {
                fe.mkdirs();
            }
            final File file=new File(fe, fileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // Progress events stop before onSuccess; the output stream is closed only after
            // onSuccess returns.
            RxBus.getInstance().removeSubscriptions(this);
            onSuccess(file);


        } finally {
            // Close errors are not caught here; they propagate to the parent's onResponse, which
            // passes them to onFailure.
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }

    }

}
