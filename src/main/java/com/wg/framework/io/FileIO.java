package com.wg.framework.io;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.model.ZipFileListener;
import com.wg.framework.view.ActivityHelper;
import com.wg.rapiddevelopmentlibraries.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Provides File input output operations.
 */
public class FileIO {

    private static final String TAG = FileIO.class.getSimpleName();
    /**
     * Buffer size for the zip entry copy loops.
     */
    private static final int BUFFER = 2048;
    /**
     * Chunk size used by readFully.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Byte value written by writeMessage after each payload so that a reader can tell where a
     * message ends.
     */
    private static final int END_OF_MESSAGE = 4;

    /**
     * To Check whether file is present or not.
     * 
     * @param p_FilePath
     * @return
     * @throws Throwable
     */
    public static boolean isFileExist(String p_FilePath) throws Throwable {
        // A null path counts as not existing, so no exception is thrown for it.
        if (p_FilePath != null && new File(p_FilePath).exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets the mime type of the file.
     * 
     * @param p_FileName
     *            the file name
     * @return the mime type
     */
    public static String getMimeType(String p_FileName) throws Throwable {
        String l_Ext = getExtentionOfFile(p_FileName);

        MimeTypeMap l_MimeTypeMap = MimeTypeMap.getSingleton();
        final String l_MimeType = l_MimeTypeMap.getMimeTypeFromExtension(l_Ext);

        CustomLogHandler.printDebuglog(TAG, "====getMimeType===mimeType=" + l_MimeType);
        return l_MimeType;
    }

    /**
     * Gets the extension of the file.
     * 
     * @param p_FullFileName
     *            Full file name(file name with file extension)
     * @return the extentionof file
     * @throws Throwable
     */
    public static String getExtentionOfFile(String p_FullFileName) throws Throwable {

        String l_Ext = null;
        if (p_FullFileName != null && p_FullFileName.length() > 0) {
            final int l_SeparatorIndex = p_FullFileName.lastIndexOf('.');
            if (l_SeparatorIndex != -1) {
                l_Ext = p_FullFileName.substring(l_SeparatorIndex + 1);
            }
        }
        return l_Ext;
    }

    /**
     * Creates newDirectory.
     * 
     * @param p_Path
     *            Directory path
     * @throws Throwable
     */
    public static boolean makeDirectory(String p_Path) throws Throwable {
        if (p_Path != null) {
            final File l_Directory = new File(p_Path);
            // Any existing path counts as success, whether it is a file or a directory.
            return !FileIO.isFileExist(p_Path) ? l_Directory.mkdirs() : true;
        }
        return false;
    }

    /**
     * Copies readable inputstream to writeable outputstream.
     * 
     * @param p_InputStream
     *            The readable inputstream
     * @param p_OutputStream
     *            The writeable outputstream
     * @throws Throwable
     */
    public static void copyStream(InputStream p_InputStream, OutputStream p_OutputStream) throws Throwable {
        // The streams are not closed here; the caller owns both. If either is null, nothing is
        // copied and nothing is thrown.
        if (p_InputStream != null && p_OutputStream != null) {
            final int l_BufferSize = 1024;
            final byte[] l_Byte = new byte[l_BufferSize];
            int l_BytesRead = 0;
            while (true) {
                // read may return fewer bytes than requested, so only l_BytesRead bytes are
                // written each time. -1 marks end of stream.
                l_BytesRead = p_InputStream.read(l_Byte, 0, l_BufferSize);
                if (l_BytesRead == -1) {
                    break;
                }
                p_OutputStream.write(l_Byte, 0, l_BytesRead);
            }
            p_OutputStream.flush();
        } else {
            CustomLogHandler.printDebuglog(TAG, "Inputstream or outputstream is null");
        }
    }

    /**
     * Creates FileInputstream for the given path.
     * 
     * @param p_Filepath
     *            The file path
     * @return the file inputstream
     * @throws Throwable
     */
    public static FileInputStream getFileInputstream(String p_Filepath) throws Throwable {
        if (p_Filepath == null) {
            // A null path is rejected here with a message; other bad paths fail in the
            // FileInputStream constructor.
            throw new Throwable(TAG + " Error in getFileInputstream(String p_filepath)  of FileIO. Invalid Path");
        }
        return new FileInputStream(p_Filepath);

    }

    /**
     * Get the content in a file as a string.
     * 
     * @param p_FilePath
     *            is the path of the file whose content has to be extracted.
     * @return content in a file as a string.
     * @throws Throwable
     */
    public static String getFileData(String p_FilePath) throws Throwable {
        final StringBuffer l_Buffer = new StringBuffer();
        final FileInputStream l_Fin = new FileInputStream(p_FilePath);
        final FileChannel l_Fch = l_Fin.getChannel();

        // Get the size of the file
        final long l_Size = l_Fch.size();

        // Allocate the ByteBuffer
        final ByteBuffer l_Buf = ByteBuffer.allocate((int) l_Size);

        // Read the whole file into the byte buffer
        l_Fch.read(l_Buf);

        // Rewind
        l_Buf.rewind();

        // Turn bytes into characters
        for (int i = 0; i < l_Size; i++) {
            final char l_Ch = (char) l_Buf.get();
            l_Buffer.append(l_Ch);
        }

        l_Fch.close();
        l_Fin.close();

        return l_Buffer.toString();

    }

    /**
     * Delete the file from the given filepath.
     * 
     * @param pFilePath
     * @throws Throwable
     */
    public static boolean deleteFile(String pFilePath) throws Throwable {
        // A missing file returns false instead of throwing.
        if (pFilePath != null && FileIO.isFileExist(pFilePath)) {
            final File l_File = new File(pFilePath);
            return l_File.delete();
        } else {
            return false;
        }
    }

    /**
     * Deletes the directory from the given filepath.
     * 
     * @param p_FilePath
     *            the p_file path
     */

    public static boolean deleteDirectory(String p_FilePath) throws Throwable {
        boolean l_Delete = false;
        if (p_FilePath != null) {
            final File l_File = new File(p_FilePath);
            // Children are deleted first because File.delete only removes empty directories. The
            // returned value reflects only the deletion of p_FilePath itself.
            if (l_File.isDirectory()) {
                final File[] l_fileArray = l_File.listFiles();
                for (final File l_SingleFile : l_fileArray) {
                    deleteDirectory(l_SingleFile.getAbsolutePath());
                }
            }
            CustomLogHandler.printDebuglog(TAG, "Delete =>" + l_File.getName());
            l_Delete = l_File.delete();
        }
        return l_Delete;
    }

    /**
     * Copy the file to destination path from the assets.
     * 
     * @param pContext
     *            The context
     * @param pSourcePath
     *            The source path
     * @param pDestinationPath
     * @throws Throwable
     * 
     */
    public static void copyFileFromAssets(Context pContext, String pSourcePath, String pDestinationPath,
        boolean p_IsNewFolderExist) throws Throwable {

        // A null destination falls back to the app cache folder.
        if (pDestinationPath == null) {
            pDestinationPath = pContext.getCacheDir().getAbsolutePath();
        }

        if (pSourcePath != null && pDestinationPath != null) {
            CustomLogHandler.printDebuglog(TAG, "destinationpath--> " + pDestinationPath);
            final File l_File = new File(pDestinationPath);

            if (!l_File.exists()) {
                l_File.mkdirs();
            }

            // The asset path is appended as is. The asset "fonts/a.ttf" copied to "/data/x"
            // becomes "/data/x/fonts/a.ttf".
            final String l_FileDestPath = pDestinationPath + File.separator + pSourcePath;

            // An existing copy is kept unless p_IsNewFolderExist forces it to be overwritten.
            if (p_IsNewFolderExist || !new File(l_FileDestPath).exists()) {

                new File(l_FileDestPath).getParentFile().mkdirs();
                final InputStream l_In = pContext.getAssets().open(pSourcePath, AssetManager.ACCESS_STREAMING);
                final FileOutputStream l_OOut = new FileOutputStream(l_FileDestPath);
                final byte[] l_Buffer = new byte[l_In.available()];

                int lenghtOfFile = 0;
                while ((int) (lenghtOfFile = l_In.read(l_Buffer)) > 0) {
                    l_OOut.write(l_Buffer, 0, (int) lenghtOfFile);
                }
                l_OOut.flush();
                l_OOut.close();
                l_In.close();
                CustomLogHandler.printDebuglog(TAG, "=====file copied successfully======");
            }
        } else {
            CustomLogHandler.printDebuglog(TAG, "filename or destinationpath is null");
        }

    }

    /**
     * Copy the given source path file to destinationpath.
     * 
     * @param pSourcePath
     * @param pDestinationPath
     * @throws Throwable
     */
    public static void copyFile(String pSourcePath, String pDestinationPath) throws Throwable {
        File l_SourceFile = null;
        File l_DestinationFile = null;
        InputStream l_In = null;
        OutputStream l_Out = null;
        try {
            // Null paths return without copying and without throwing. A missing source file
            // throws.
            if (pSourcePath != null && pDestinationPath != null) {
                if (isFileExist(pSourcePath)) {
                    l_SourceFile = new File(pSourcePath);
                    // The destination is a folder; the copy keeps the source file's name.
                    l_DestinationFile = new File(pDestinationPath + File.separator + l_SourceFile.getName());

                    l_In = new FileInputStream(l_SourceFile);
                    l_Out = new FileOutputStream(l_DestinationFile);

                    FileIO.copyStream(l_In, l_Out);
                } else {
                    throw new Throwable();
                }
            }
        } catch (Throwable p_E) {
            // Every failure is rethrown as a new Throwable with no message and no cause.
            CustomLogHandler.printDebuglog(TAG, "sourcepath or destinationpath is null");
            throw new Throwable();
        } finally {
            try {
                if (l_In != null) {
                    l_In.close();
                }
                if (l_Out != null) {
                    l_Out.close();
                }
            } catch (Throwable p_E) {
                throw new Throwable();
            }
        }
    }

    /**
     * Copy the given source path file to destinationpath with High performance.
     * 
     * @param pSourcePath
     * @param pDestinationPath
     * @throws Throwable
     */
    public static void copyFileNio(String pSourcePath, String pDestinationPath) throws Throwable {

        final File l_SourceFile = new File(pSourcePath);
        final File l_DestinationFile = new File(pDestinationPath);
        FileChannel l_In = null, l_Out = null;
        try {
            l_In = new FileInputStream(l_SourceFile).getChannel();
            l_Out = new FileOutputStream(l_DestinationFile).getChannel();
            // transferFrom copies from position 0 through the source size. The destination stream
            // was opened without append, so earlier content is replaced.
            l_Out.transferFrom(l_In, 0, l_In.size());
        } catch (Throwable p_E) {
            throw new Throwable();
        } finally {
            if (l_In != null) {
                l_In.close();
            }
            if (l_Out != null) {
                l_Out.close();
            }
        }
    }

    /**
     * converts the given param to string formate.
     * 
     * @param pInputStream
     * @return
     * @throws Throwable
     */
    public static String convertStreamToString(InputStream pInputStream) throws Throwable {

        final BufferedReader l_Reader = new BufferedReader(new InputStreamReader(pInputStream));
        final StringBuilder l_StringBuilder = new StringBuilder();
        String l_Line = null;
        try {
            // readLine drops the line terminators, so lines are joined with nothing between them.
            while ((l_Line = l_Reader.readLine()) != null) {
                l_StringBuilder.append(l_Line);
            }
            pInputStream.close();
        } catch (Throwable p_E) {
            throw new Throwable();
        } finally {
            try {
                l_Reader.close();
            } catch (Throwable p_E) {
                throw new Throwable(TAG + " Error in convertStreamToString(InputStream p_InputStream)  of FileIO", p_E);
            }
        }
        return l_StringBuilder.toString();
    }

    /**
     * Orders files by last-modified time, older first. Equal times give 0.
     */
    public static int compare(File child1, File child2) throws Throwable {

        if (child1.lastModified() > child2.lastModified()) {
            return 1;
        } else if (child1.lastModified() < child2.lastModified()) {
            return -1;
        }
        return 0;

    }

    /**
     * Write the message to the given output stream.
     * 
     * @param pOut
     * @param pBuffer
     * @throws Throwable
     */
    public static void writeMessage(OutputStream pOut, byte[] pBuffer) throws Throwable {

        if (pBuffer != null) {
            pOut.write(pBuffer);
        }
        // The terminator byte is written even when pBuffer is null, so every call ends exactly one
        // message. write(int) writes the low 8 bits of the value.
        pOut.write(END_OF_MESSAGE);

    }

    /**
     * writes the given content to a file.
     * 
     * @param pContent
     * @param pfilePath
     * @throws Throwable
     */
    public static void writeStringToFile(String pContent, String pfilePath) throws Throwable {

        FileOutputStream l_Out = null;
        try {
            l_Out = new FileOutputStream(pfilePath);
            l_Out.write(pContent.getBytes());
            l_Out.flush();
        } catch (Throwable p_E) {
            throw new Throwable(TAG + " Error in writeStringToFile(String content, String fileName) of FileIO", p_E);
        } finally {
            try {
                if (l_Out != null) {
                    l_Out.close();
                }
            } catch (Throwable p_E) {
                CustomLogHandler.printErrorlog(p_E);
                throw new Throwable(TAG + " Error in writeStringToFile(String content, String fileName) of FileIO",p_E);
            }

        }

    }

    /**
     * Appends the given content to a file through a file channel.
     * 
     * @param pContent
     * @param pfilePath
     * @throws Throwable
     */
    public static void writeStringToFileNio(String pContent, String pfilePath) throws Throwable {
        final File l_File = new File(pfilePath);

        // The second argument opens the file in append mode, so each call adds to the end instead
        // of replacing the file.
        final FileChannel l_Channel = new FileOutputStream(l_File, true).getChannel();
        l_Channel.size();

        // ISO-8859-1 writes one byte per character. Characters outside that set are written as
        // '?'.
        try {
            l_Channel.write(ByteBuffer.wrap(pContent.getBytes(Charset.forName("ISO-8859-1"))));
        } finally {
            l_Channel.close();
        }
    }

    /**
     * Gives out the file Size in bytes.
     * 
     * @param pFileName
     * @return
     * @throws Throwable
     */
    public static long getFileSize(String pFileName) throws Throwable {
        try {
            final File l_File = new File(pFileName);
            final FileInputStream l_Fin = new FileInputStream(l_File);
            final ByteArrayOutputStream l_Ous = new ByteArrayOutputStream();
            final byte[] l_Buf = new byte[8192];
            int n = 0;
            while ((n = l_Fin.read(l_Buf)) >= 0) {
                l_Ous.write(l_Buf, 0, n);
            }
            l_Fin.close();
            int tempInt = l_Ous.size();
            l_Ous.close();
            return tempInt;
        } catch (Throwable p_E) {
            throw new Throwable(TAG + " Error in getFileSize(String fileName) of FileIO", p_E);
        }
    }

    /**
     * Zips the file basing on the give source path.
     * 
     * @param p_Context
     * @param p_SourceFilePath
     * @param p_DestinationFile
     * @param p_WaitingMessage
     */
    public static void zipFile(Context p_Context, final String p_SourceFilePath, final String p_DestinationFile,
        final String p_WaitingMessage)  {
        // The context receives the result and must therefore be a listener
        if (!(p_Context instanceof ZipFileListener)) {
            // Without a listener there is nowhere to deliver the result, so no dialog is shown and
            // no task is started.
            return;
        }
        class ZipFileTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                try {
                    ActivityHelper.showProgressDialog(p_Context, p_WaitingMessage, false);
                } catch (Throwable l_Exception) {
                    CustomLogHandler.printErrorlog(l_Exception);
                }
            }

            @Override
            protected String doInBackground(String... params) {
                ZipOutputStream l_ZipOutputStream = null;
                try {
                    File l_SourceFile  = new File(p_SourceFilePath);

                    final File l_ZipFile = new File(p_DestinationFile);
                    final FileOutputStream l_FileOutputStream = new FileOutputStream(l_ZipFile);
                    l_ZipOutputStream = new ZipOutputStream(new BufferedOutputStream(
                        l_FileOutputStream));

                    if(!l_SourceFile.isDirectory()){

                        final byte[] l_Buffer = new byte[FileIO.BUFFER];
                        final FileInputStream l_FileInputStream = new FileInputStream(p_SourceFilePath);
                        final BufferedInputStream l_OriginFileInputStream = new BufferedInputStream(
                            l_FileInputStream, FileIO.BUFFER);
                        // A single file is stored under the full source path exactly as given, not
                        // under its bare name.
                        final ZipEntry l_ZipEntry = new ZipEntry(p_SourceFilePath);
                        l_ZipOutputStream.putNextEntry(l_ZipEntry);
                        int l_Count = 0;
                        while ((l_Count = l_OriginFileInputStream.read(l_Buffer, 0, FileIO.BUFFER)) != -1) {
                            l_ZipOutputStream.write(l_Buffer, 0, l_Count);
                        }
                        l_OriginFileInputStream.close();
                    }else{
                        // Entry names are built by cutting the parent path's length off each file
                        // path. With source "/sd/docs", the parent "/sd" has length 3, so
                        // "/sd/docs/a.txt" becomes the entry "/docs/a.txt". The source folder name
                        // is kept in the entry name, and so is the leading separator.
                        zipSubFolder(l_ZipOutputStream, l_SourceFile, l_SourceFile.getParent().length());
                    }
                    // Closing the ZipOutputStream completes the archive. It must happen before
                    // onZipped(true), or the listener could read an incomplete file.
                    l_ZipOutputStream.close();
                    ((ZipFileListener) p_Context).onZipped(true);
                } catch (Throwable l_Exception) {
                    CustomLogHandler.printErrorlog(l_Exception);
                    if (l_ZipOutputStream != null) {
                        try {
                            l_ZipOutputStream.close();
                        } catch (IOException l_CloseException) {
                            CustomLogHandler.printErrorlog(l_CloseException);
                        }
                    }
                    ((ZipFileListener) p_Context).onZipped(false);
                }
                return null;
            }

            private void zipSubFolder(ZipOutputStream out, File folder, int basePathLength) throws IOException {

                final int BUFFER = 2048;

                File[] fileList = folder.listFiles();
                BufferedInputStream origin = null;
                for (File file : fileList) {
                    if (file.isDirectory()) {
                        zipSubFolder(out, file, basePathLength);
                    } else {
                        String unmodifiedFilePath = file.getPath();
                        String relativePath = unmodifiedFilePath
                                .substring(basePathLength);
                        FileInputStream fi = new FileInputStream(
                                unmodifiedFilePath);
                        origin = new BufferedInputStream(fi, BUFFER);
                        ZipEntry entry = new ZipEntry(relativePath);
                        out.putNextEntry(entry);
                        int count;
                        byte data[] = new byte[BUFFER];
                        while ((count = origin.read(data, 0, BUFFER)) != -1) {
                            out.write(data, 0, count);
                        }
                        origin.close();
                    }
                }
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    ActivityHelper.dismissProgressDialog();
                } catch (Throwable l_Exception) {
                    CustomLogHandler.printErrorlog(l_Exception);
                }
                super.onPostExecute(result);
            }
        }

        // The argument is not read by doInBackground; the task uses only the captured paths.
        new ZipFileTask().execute("");
    }

    /**
     * Unzips the zip file and saves in the destination folder.
     * 
     * @param p_Context
     * @param p_SourceFileFullPath
     * @param p_Destinationfolder
     * @param p_WaitingMessage
     */
    public static void unzip(Context p_Context, final String p_SourceFileFullPath, final String p_Destinationfolder,
        final String p_WaitingMessage)  {
        // The trailing separator lets entry names be appended directly, e.g. "/data/out" plus
        // "img/a.png" gives "/data/out/img/a.png".
        final String l_Destination = p_Destinationfolder + File.separator;
        // The context receives the result and must therefore be a listener
        if (!(p_Context instanceof ZipFileListener)) {
            // A context that is not a ZipFileListener gets no dialog and no callback. The call
            // just does nothing.
            return;
        }
        class UnzipFileTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                try {
                    ActivityHelper.showProgressDialog(p_Context, p_WaitingMessage, false);
                } catch (Throwable l_Exception) {
                    CustomLogHandler.printErrorlog(l_Exception);
                }
            }

            @Override
            protected String doInBackground(String... params) {
                ZipInputStream l_ZipInputStream = null;
                try {
                    FileInputStream l_FileInputStream = new FileInputStream(p_SourceFileFullPath);
                    l_ZipInputStream = new ZipInputStream(l_FileInputStream);
                    ZipEntry l_ZipEntry = l_ZipInputStream.getNextEntry();
                    byte[] buffer = new byte[16384];
                    // The canonical destination ends with a separator so that the prefix test at
                    // 626 accepts only paths inside the folder. For "/data/out", a path like
                    // "/data/outside/a.txt" does not match "/data/out/".
                    final String l_CanonicalDestination = new File(l_Destination).getCanonicalPath() + File.separator;
                    while (l_ZipEntry != null) {

                        if (!l_ZipEntry.isDirectory()) {
                            String fileName = l_ZipEntry.getName();
                            File newFile = new File(l_Destination + fileName);
                            // The canonical form resolves ".." and symbolic links, so an entry
                            // named "../a.txt" is checked where it would actually land, not by its
                            // raw name.
                            String destinationFilePath = newFile.getCanonicalPath();
                            // Entries must not resolve outside the destination folder
                            if (!destinationFilePath.startsWith(l_CanonicalDestination)) {
                                // The IOException is caught at the end of doInBackground and
                                // reported as onUnzipped(false). Entries written before the
                                // rejected one stay on disk.
                                throw new IOException("Zip entry is outside of the target folder: " + fileName);
                            }
                            // The canonical path is split at its last "/" into folder and name.
                            // For "/data/out/img/a.png" this gives "/data/out/img" and "a.png".
                            final String fileName1 = destinationFilePath.substring(destinationFilePath.lastIndexOf("/") + 1);
                            final String path = destinationFilePath.substring(0, destinationFilePath.lastIndexOf("/"));
                            File l_File = new File(path);
                            // The folder is created here because an archive need not contain a
                            // separate entry for each folder before the files inside it.
                            l_File.mkdirs();
                            File l_File2 = new File(path, fileName1);
                            l_File2.createNewFile();
                            final FileOutputStream l_OutputStream = new FileOutputStream(l_File2);
                            int temInr;
                            // ZipInputStream.read returns -1 at the end of the current entry, so
                            // this loop copies exactly one entry. getNextEntry then moves on.
                            while ((temInr = l_ZipInputStream.read(buffer)) > 0) {
                                l_OutputStream.write(buffer, 0, temInr);
                            }
                            l_OutputStream.close();
                        } else {
                            new File(l_Destination + l_ZipEntry.getName()).mkdir();
                        }

                        l_ZipEntry = l_ZipInputStream.getNextEntry();
                    }
                    ((ZipFileListener) p_Context).onUnzipped(true);
                } catch (IOException l_Exception) {
                    CustomLogHandler.printErrorlog(l_Exception);
                    ((ZipFileListener) p_Context).onUnzipped(false);
                } finally {
                    if (l_ZipInputStream != null) {
                        try {
                            l_ZipInputStream.close();
                        } catch (IOException l_CloseException) {
                            CustomLogHandler.printErrorlog(l_CloseException);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    ActivityHelper.dismissProgressDialog();
                } catch (Throwable l_Exception) {
                    CustomLogHandler.printErrorlog(l_Exception);
                }
                super.onPostExecute(result);
            }

        }
        new UnzipFileTask().execute("");
    }

    /**
     * Returns the physical file path basing on the Uri retrived from gallery or any android application.
     * 
     * @param p_Uri
     * @return
     * @throws Throwable
     */
    public static String getPhysicalPathFromURI(Uri p_Uri, Context p_Context) throws Throwable {
        String filePath = null;
        Cursor cursor = null;
        try {
            if (p_Uri != null) {
                String[] proj = {MediaStore.Images.Media.DATA};
                // The context must be an Activity; any other Context fails here, and the error is
                // rethrown wrapped at 698.
                cursor = ((Activity) p_Context).getContentResolver().query(p_Uri, proj, null, null, null);

                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                    // Only the first row is read; the Uri is expected to point at one item.
                    cursor.moveToFirst();
                    filePath = cursor.getString(column_index);
                }

            } else {

                throw new Throwable("URI is null or empty");
            }

        } catch (Throwable pE) {

            throw new Throwable(pE);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return filePath;

    }

    /**
     * Reads the raw resource file.
     * 
     * @param p_Id
     * @param p_Context
     * @return
     * @throws Throwable
     */
    public static String readRaw(int p_Id, Context p_Context) throws Throwable {
        final InputStream l_InputStream = p_Context.getResources().openRawResource(p_Id);

        final ByteArrayOutputStream l_ByteArrayOutputStream = new ByteArrayOutputStream();

        final byte[] l_Buf = new byte[1024];
        int n;
        while (true) {
            n = l_InputStream.read(l_Buf);
            if (n == -1) {
                break;
            }
            l_ByteArrayOutputStream.write(l_Buf, 0, n);
        }
        l_ByteArrayOutputStream.flush();
        l_ByteArrayOutputStream.close();
        l_InputStream.close();
        // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
        return l_ByteArrayOutputStream.toString();
    }

    /**
     * Presentation helper method to format the file size with a unit.
     * 
     * @param p_Size
     *            : size in bytes.
     * 
     * @return file size value.
     * @throws Throwable
     */
    public static String formatFileSize(long p_Size) throws Throwable {
        // Zero and negative sizes are both shown as "0", with no unit.
        if (p_Size <= 0) {
            return "0";
        } else {
            final String[] l_Units = new String[] {"byte", "kb", "mb", "gb", "tb"};
            // The unit index is floor(log base 1024 of the size). For 1536 bytes,
            // log10(1536)/log10(1024) is about 1.06, giving index 1 and 1536/1024 = "1.5 kb". For
            // 1023 bytes it gives index 0 and "1,023 byte". l_Units covers indexes 0 through 4.
            final int l_DigitGroups = (int) (Math.log10(p_Size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(p_Size / Math.pow(1024, l_DigitGroups)) + " " + l_Units[l_DigitGroups];
        }
    }

    /**
     * Return string data of a file located in assets
     * 
     * @param p_Context
     *            : Application context
     * @param p_FileName
     *            : file name and extension.
     * @return Return data of given file.
     * @throws Throwable 
     * @throws IOException 
     */
    public static String readFileFromAssetsAsString(final Context p_Context, final String p_FileName) throws Throwable, IOException {
        // The file name is checked first, so a null or empty name throws before the assets are
        // opened.
        if (p_FileName == null || p_FileName.isEmpty()) {
            throw new Throwable("file name" + p_FileName + " is null or empty");
        } else {
        final InputStream l_InputStream = p_Context.getAssets().open(p_FileName);
        final byte[] l_Buffer = FileIO.readFully(l_InputStream);
        l_InputStream.close();
        return new String(l_Buffer);
        }

    }

    /**
     * Return Byte Array of a file located in assets folder
     * 
     * @param p_Context
     *            : Application context
     * @param p_FileName
     *            : file name and extension.
     * @return Return data of given file.
     * @throws Throwable 
     * @throws IOException 
     */
    public static byte[] readFileFromAssetsAsBytes(final Context p_Context, final String p_FileName) throws Throwable, IOException {
        if (p_FileName == null || p_FileName.isEmpty()) {
            throw new Throwable("file name" + p_FileName + " is null or empty");
        } else {
        final InputStream l_InputStream = p_Context.getAssets().open(p_FileName);
        final byte[] l_Buffer = FileIO.readFully(l_InputStream);
        l_InputStream.close();
        return l_Buffer;
        }
    }

    /**
     * Reads a text file with a length limit. A positive length returns the
     * first bytes of the file, a negative length the last bytes and zero the
     * whole file. The suffix marks content that was cut off.
     * 
     * @param p_File
     * 
     * @return String The content of file formatted as string.
     * @throws Throwable 
     */
    public static String readTextFileWithLimit(final File p_File, int p_Length, String p_Suffix) throws Throwable {
        InputStream l_InputStream = new FileInputStream(p_File);
        try {
            if (p_Length > 0) {

                // One byte more than the limit is requested, so a read of p_Length + 1 bytes shows
                // that the file is longer. For a limit of 10, an 11-byte read returns the first 10
                // bytes plus the suffix.
                byte[] l_Buffer = new byte[p_Length + 1];
                final int l_Read = l_InputStream.read(l_Buffer);

                if (l_Read <= 0) {
                    return "";
                } else if (l_Read <= p_Length) {
                    return new String(l_Buffer, 0, l_Read);
                } else {
                    if (p_Suffix == null) {
                        return new String(l_Buffer, 0, p_Length);
                    } else {
                        return new String(l_Buffer, 0, p_Length) + p_Suffix;
                    }
                }

            } else if (p_Length < 0) {
                // A negative length keeps the last -p_Length bytes by reading in blocks of that
                // size into two buffers that take turns. l_SecondBuffer always holds the last full
                // block read.
                byte[] l_SecondBuffer = null;
                byte[] l_CurrentBuffer = null;
                boolean l_HasNext = false;

                do {
                    boolean l_AddSuffix = true;
                    if (l_CurrentBuffer != null) {
                        l_HasNext = true;
                    }
                    if (l_CurrentBuffer == null) {
                        l_CurrentBuffer = new byte[-p_Length];
                    }
                    int l_Read = l_InputStream.read(l_CurrentBuffer);

                    // A short read means end of file. With limit -4 and a 10-byte file
                    // "0123456789", the blocks are "0123", "4567", then "89". The two bytes "89"
                    // are shifted in after "67", giving suffix + "6789".
                    if (l_Read != l_CurrentBuffer.length) {
                        if (l_SecondBuffer == null && l_Read <= 0) {
                            return "";
                        } else if (l_SecondBuffer == null) {
                            return new String(l_CurrentBuffer, 0, l_Read);
                        } else {
                            if (l_Read > 0) {
                                System.arraycopy(l_SecondBuffer, l_Read, l_SecondBuffer, 0, l_SecondBuffer.length - l_Read);
                                System.arraycopy(l_CurrentBuffer, 0, l_SecondBuffer, l_SecondBuffer.length - l_Read, l_Read);
                            } else {
                                // When the last full block ends exactly at end of file, the suffix
                                // is added only if earlier data was dropped. A 4-byte file returns
                                // its 4 bytes with no suffix. An 8-byte file returns suffix +
                                // "4567".
                                l_AddSuffix = l_HasNext;
                            }
                            if (p_Suffix != null && l_AddSuffix) {
                                return p_Suffix + new String(l_SecondBuffer);
                            } else {
                                return new String(l_SecondBuffer);
                            }
                        }
                    }

                    // Swap the buffers so the last full block is kept
                    byte[] l_TempBuffer = l_SecondBuffer;
                    l_SecondBuffer = l_CurrentBuffer;
                    l_CurrentBuffer = l_TempBuffer;
                } while (true);
            } else {
                ByteArrayOutputStream l_Output = new ByteArrayOutputStream();
                byte[] l_Buffer = new byte[1024];
                int l_Read;

                // With length zero, reading continues only while a read fills the whole 1024-byte
                // buffer. ByteArrayOutputStream.toString decodes with the platform default
                // charset.
                do {
                    l_Read = l_InputStream.read(l_Buffer);
                    if (l_Read > 0) {
                        l_Output.write(l_Buffer, 0, l_Read);
                    }
                } while (l_Read == l_Buffer.length);

                return l_Output.toString();
            }

        } catch (Throwable l_Exception) {
            throw new Throwable(l_Exception);
        } finally {
            l_InputStream.close();
        }

    }

    /**
     * Writes the given content to the specified file.
     * 
     * @param pen_txt_PricelistContent
     *            content to write
     * @param p_FullFileName
     *            full path of the file
     * @throws Throwable
     */
    public static boolean writeToFile(String pen_txt_PricelistContent, String p_FullFileName) throws Throwable {
        boolean l_IsWriteFlag = false;
        OutputStream l_OutputStream = null;

        try {
            l_OutputStream = new FileOutputStream(new File(p_FullFileName));
            final byte[] l_Bytes = pen_txt_PricelistContent.getBytes();
            l_OutputStream.write(l_Bytes, 0, l_Bytes.length);
            l_IsWriteFlag = true;
        } catch (Throwable l_Exception) {
            throw new Throwable(l_Exception);
        } finally {
            if (l_OutputStream != null) {
                try {
                    l_OutputStream.close();
                    l_OutputStream.flush();
                } catch (Throwable l_Exception) {
                    throw new Throwable(l_Exception);
                }
            }
        }
        return l_IsWriteFlag;
    }

    /**
     * Reads the given file to string.
     * 
     * @param p_FullFileName
     *            full path of the given file
     * @return content of the file
     * @throws Throwable
     */
    public static String readFileAsString(String p_FullFileName) throws Throwable {
        final BufferedReader l_Reader = new BufferedReader(new FileReader(p_FullFileName));
        String l_Read;
        String l_Content;

        try {
            final StringBuilder l_Stringbuilder = new StringBuilder();
            l_Read = l_Reader.readLine();

            while (l_Read != null) {
                l_Stringbuilder.append(l_Read);
                l_Stringbuilder.append('\n');
                l_Read = l_Reader.readLine();
            }
            l_Content = l_Stringbuilder.toString();
        } catch (Throwable l_Exception) {
            throw new Throwable(l_Exception);
        } finally {
            l_Reader.close();
        }

        return l_Content;
    }

    /**
     * Reads the given file to byte array.
     * 
     * @param p_FullFileName
     *            full path of the given file
     * @return file is in the form of byte[]
     * @throws Throwable
     */
    public static byte[] readFileAsBytes(final String p_FullFileName) throws Throwable {
        final byte[] l_Byes;
        final File l_File = new File(p_FullFileName);
        l_Byes = new byte[(int) l_File.length()];

        FileInputStream l_FileInputStream = null;
        try {
            l_FileInputStream = new FileInputStream(l_File);
            l_FileInputStream.read(l_Byes);
        } catch (Throwable l_Exception) {
            throw new Throwable(l_Exception);
        } finally {
            if (l_FileInputStream != null) {
                l_FileInputStream.close();
            }
        }
        return l_Byes;
    }

    /**
     * Get folder size in bytes.
     * 
     * @param p_File
     *            of whose size is required
     * @return folder size in long format
     * @throws Throwable
     */
    public static long getFolderSize(File p_File) throws Throwable {

        long l_FolderSize = 0;

        // Only file lengths are summed; the size of a directory entry itself is not counted.
        if (p_File.isDirectory()) {
            File[] l_ChildFile = p_File.listFiles();
            for (File l_Child : l_ChildFile) {
                l_FolderSize += getFolderSize(l_Child);
            }
        } else {
            l_FolderSize = p_File.length();
        }

        return l_FolderSize;
    }

    /**
     * Gets free space in the file system.
     * 
     * @param p_File
     * @return free space in the file system in long format
     * @throws Throwable
     */
    public static long getFreeSpace(File p_File) throws Throwable {

        long l_AvailableSpace = 0;

        try {
            // A missing or null file is turned into a Throwable, so this method never returns 0
            // for a path that does not exist.
            if (fileExist(p_File)) {
                StatFs l_StatFs = new StatFs(p_File.getPath());

                long l_BlockSize = l_StatFs.getBlockSize();
                long l_AvailableBlocks = l_StatFs.getAvailableBlocks();

                // Both factors are long, so the product is computed in long. 4096-byte blocks
                // times 1,000,000 blocks is 4,096,000,000, which is larger than the int range.
                l_AvailableSpace = l_AvailableBlocks * l_BlockSize;
            } else {
                throw new Throwable();
            }
        } catch (Throwable l_Exception) {
            throw new Throwable(l_Exception);
        }
        return l_AvailableSpace;
    }

    /**
     * Checks whether the required file is existed or not.
     * 
     * @param p_File
     * @return boolean value. TRUE if contains properly else false
     * @throws Throwable
     */
    public static boolean fileExist(File p_File) throws Throwable {

        boolean flag = false;

        // A null file counts as not existing, so no exception is thrown for it.
        if (p_File != null && p_File.exists() && !(p_File.getPath() == null)) {
            flag = true;
        }
        return flag;
    }

    /**
     * Converts inputstream to byte array.
     * 
     * @param p_Inputstream
     * @return inputstream in the form of byte array
     * @throws Throwable
     */
    public static byte[] convertInputStreamToBytes(InputStream p_Inputstream) throws Throwable {

        if (p_Inputstream == null) {
            throw new Throwable("inputstream is null");
        }

        ByteArrayOutputStream l_Output = new ByteArrayOutputStream();
        byte[] l_Data = new byte[1024];

        int l_Count;
        // Reads until end of stream. The stream is left open for the caller to close.
        while ((l_Count = p_Inputstream.read(l_Data)) != -1) {
            l_Output.write(l_Data, 0, l_Count);
        }
        return l_Output.toByteArray();
    }

    /**
     * Reads the file and encodes its content as a Base64 string.
     * 
     * @param p_File
     * @return base64 encoded file as a string
     * @throws Throwable
     */
    public static String loadFileAsString(File p_File) throws Throwable {
        if (!fileExist(p_File)) {
            throw new Throwable();
        }

        // Base64.DEFAULT wraps the output with line breaks, so the string contains newlines for
        // all but short files.
        int l_Flags = Base64.DEFAULT;
        String l_Data = Base64.encodeToString(loadFileAsBytes(p_File), l_Flags);
        return l_Data;
    }

    /**
     * Loads the bytes of file.
     * 
     * @param p_File
     * @return array of bytes from a given file
     * @throws Throwable
     */
    public static byte[] loadFileAsBytes(File p_File) throws Throwable {
        final byte[] l_FileBytes;
        FileInputStream l_FileInputStream = null;

        try {

            // A missing file is reported as FileNotFoundException, wrapped in a Throwable at 1116.
            if (!fileExist(p_File)) {
                throw new FileNotFoundException();
            }
            l_FileInputStream = new FileInputStream(p_File);
            l_FileBytes = FileIO.readFully(l_FileInputStream);

        } catch (Throwable l_Exception) {

            throw new Throwable(l_Exception);

        } finally {

            if (l_FileInputStream != null) {

                l_FileInputStream.close();

            }
        }
        return l_FileBytes;
    }

    /**
     * Reads the inputstream fully into a byte array.
     * 
     * @param p_InputStream
     * @return byte array of given input stream
     * @throws Throwable
     */
    public static byte[] readFully(InputStream p_InputStream) throws Throwable {

        final byte[] l_TempBuffer = new byte[BUFFER_SIZE];
        ByteArrayOutputStream l_OutPut = new ByteArrayOutputStream();

        int l_Bytes;

        // Reads until read returns -1. The caller closes the stream, as loadFileAsBytes does.
        while ((l_Bytes = p_InputStream.read(l_TempBuffer)) != -1) {
            l_OutPut.write(l_TempBuffer, 0, l_Bytes);

        }

        return l_OutPut.toByteArray();

    }

/**
 * Open the file in the view
 * @param p_Context
 * @param p_FilePath
 * @param p_AlertMessage
 * @throws Throwable
 */
    public static void openFileInViewer(final Context p_Context, final String p_FilePath, final String p_AlertMessage)
        throws Throwable {
        File l_FileToOpen = p_FilePath != null ? new File(p_FilePath) : null;
        try {
            if (p_FilePath != null && l_FileToOpen.exists()) {
                Intent l_OpenFileIntent = new Intent();
                l_OpenFileIntent.setAction(Intent.ACTION_VIEW);
                // The extension is taken from a file URL built from the path. When no MIME type is
                // known the intent is sent with a null type.
                String l_MineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl("file://" + p_FilePath));
                l_OpenFileIntent.setDataAndType(Uri.parse("file://" + p_FilePath), l_MineType);
                p_Context.startActivity(l_OpenFileIntent);
            } else {

                // Missing files, including a null path, show a dialog instead of throwing.
                ActivityHelper.showDialog(p_Context, p_AlertMessage, p_Context.getString(R.string.lbl_filenotfound),
                    p_Context.getString(android.R.string.ok));

            }
        } catch (Throwable l_Exception) {
            throw new Throwable("Error in openFileInViewer() method of FileIO", l_Exception);
        }

    }

    /**
     * Copies a file from asset manager and saves the file in the destination
     * path specified
     * 
     * @param p_AssetManager
     *            Instance of {@link AssetManager}
     * @param p_SourceFileName
     *            File name along with extension
     * @param p_DestinationPath
     *            Destination folder path with full path for file to be saved
     * @return true on successful copy
     * @throws Throwable
     */
    private static boolean copyFileFromAsset(AssetManager p_AssetManager, String p_SourceFileName,
        String p_DestinationPath) throws Throwable {
        try {
            File l_File = new File(p_DestinationPath);
            // createNewFile needs the parent folder to exist. copyAssetsFolders creates it with
            // mkdirs before copying into it.
            if (!l_File.exists()) {
                l_File.createNewFile();
            }
            final InputStream l_In = p_AssetManager.open(p_SourceFileName);
            final OutputStream l_Out = new FileOutputStream(l_File);
            copyStream(l_In, l_Out);
            l_In.close();
            l_Out.close();

            return true;

        } catch (Throwable l_Exception) {
            CustomLogHandler.printErrorlog(l_Exception);
            throw new Throwable("Error in copyFileFromAsset() method of FileIO", l_Exception);
        }
    }

    /**
     * Recursively travels all the folder located in source file name and copies
     * all files in the folder to destination folder.
     * 
     * @param p_AssetManager
     *            Instance of {@link AssetManager}
     * @param p_SourceFilePath
     *            Source folder path in asset.
     * @param p_DestinationFilePath
     *            Target folder path where the files will be copies
     * @return false if any error occurred else true.
     * @throws Throwable
     */
    public static boolean copyAssetsFolders(AssetManager p_AssetManager, String p_SourceFilePath,
        String p_DestinationFilePath) throws Throwable {

        try {
            String[] l_FileNames = p_AssetManager.list(p_SourceFilePath);

            File l_File = new File(p_DestinationFilePath);
            // An existing destination folder is taken as already copied, and its contents are
            // neither checked nor refreshed. Only a missing folder triggers the copy.
            if (!l_File.exists()) {
                CustomLogHandler.printDebuglog("==== new file copy===", "==== creating new files ===");
                new File(p_DestinationFilePath).mkdirs();

                boolean l_IsSuccess = true;
                for (String l_FileName : l_FileNames) {
                    // Names containing a dot are copied as files, and all other names are treated
                    // as subfolders and copied recursively.
                    if (l_FileName.contains(".")) {
                        l_IsSuccess &= copyFileFromAsset(p_AssetManager, p_SourceFilePath + "/" + l_FileName,
                            p_DestinationFilePath + "/" + l_FileName);
                    } else {
                        l_IsSuccess &= copyAssetsFolders(p_AssetManager, p_SourceFilePath + "/" + l_FileName,
                            p_DestinationFilePath + "/" + l_FileName);
                    }
                }
                return l_IsSuccess;
            } else {
                CustomLogHandler.printDebuglog("==== new file copy===", "==== files already exists ===");
                return true;
            }
        } catch (Throwable p_Exception) {
            CustomLogHandler.printErrorlog(p_Exception);
            throw new Throwable("Error in copyAssetsFolders() method of FileIO", p_Exception);
        }

    }

    /**
     * Returns the number of files in the folder whose names end with the given extension.
     * 
     * @param p_FileExt
     * @param p_FilePath
     * @return
     * @throws Throwable
     */

    public static int getFileCounts(final String p_FileExt, final String p_FilePath) throws Throwable {
        File l_Files = null;
        int l_Files_Count = 0;
        l_Files = new File(p_FilePath);
        if (l_Files.exists()) {
            File[] l_ChildFiles = l_Files.listFiles();
            for (File l_Child : l_ChildFiles) {
                // The match is a case-sensitive suffix test on the name. Pass ".pdf" rather than
                // "pdf" to require the dot. Folders whose names match are counted too.
                if (l_Child.getName().endsWith(p_FileExt)) {
                    l_Files_Count++;
                }
            }
        }
        return l_Files_Count;
    }

}
