/*
 * Holds the path, upload type and result listener for an upload and starts an UploadTask that
 * reads them back. The task writes the server's returned URL into uploadedUrl before the listener
 * is called.
 */
package com.caltaro.mother.service;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUploader {

    ResultCallback listener;
    String filePath;
    String uploadedUrl;
    int uploadType;

    public ImageUploader() {

        uploadedUrl = "";
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks. Returns null for a null file or when
     * any IOException occurs, so callers must handle null.
     */
    public static byte[] readFileBytes(File file) {
        byte res[] = null;
        if (file != null) {
            try {
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream(1000);
                byte buf[] = new byte[1000];
                int len;
                while ((len = fis.read(buf)) != -1)
                    bytes.write(buf, 0, len);
                fis.close();
                bytes.close();
                res = bytes.toByteArray();
            } catch (IOException e) {

            }
        }
        return res;
    }

    /**
     * The fields are set before execute so the task reads them. Calling again on the same instance
     * while a task runs replaces the values that task reads.
     */
    public void upload(String filePath, int type, ResultCallback listener) {
        this.listener = listener;
        this.filePath = filePath;
        uploadType = type;
        new UploadTask(this).execute(new String[0]);
    }

}
