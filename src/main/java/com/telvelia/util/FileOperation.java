package com.telvelia.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Whole-file reads and writes in the app's private files folder, one file per list name. */
public class FileOperation {

    /** The file's bytes, or null when there is no such file (or it cannot be read). */
    public static byte[] readFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.isFile())
            return null;
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeFile(Context context, byte[] data, String name) {
        if (data == null)
            return;
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(Context context, String name) {
        new File(context.getFilesDir(), name).delete();
    }
}
