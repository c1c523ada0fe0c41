/*
 * Reads only the first bytes of a OneDrive file in the background, parses them as an
 * EncryptedFileHeader and stores the key name, key GUID, key-wrapped flag and encrypted flag on
 * the FileInfo. The integer result goes to the FileOperationCallback: the header loader's return
 * value, 10 when the stream ends before 796 bytes arrive, 16 when the service reports
 * itemNotFound, and -1 for cancellation or any other error. Before running, any file under the app
 * cache directory at the item's provider path is deleted.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.microsoft.graph.options.HeaderOption;
import com.microsoft.graph.options.Option;
import com.dalvavio.jbase.EncryptedFileHeader;
import com.dalvavio.keepasseditor.utils.ContentUriUtils;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public class OneDriveGraphPeekTask extends PriorityAsyncTask<Void, Long, Integer> {

    private final IGraphServiceClient client;

    private final FileInfo info;

    private final StorageProvider.FileOperationCallback listener;

    public OneDriveGraphPeekTask(final IGraphServiceClient client,
                                 final FileInfo info,
                                 final StorageProvider.FileOperationCallback listener) {
        this.client = client;
        this.info = info;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(final Void... params) {
        applyThreadPriority();
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;

        final List<Option> requestOptions = new LinkedList<>();
        // The Range header asks the server for just the start of the content instead of the whole
        // file.
        requestOptions.add(new HeaderOption("Range", "bytes=0-796"));

        try {
            // Uses the file's own drive id, or the user's drive when that id is null.
            inputStream = OneDriveGraphUtils.drive(client, info.getDriveId()).
                    items(OneDriveGraphUtils.itemPathOrRoot(info.getProviderPath())).
                    content().
                    buildRequest(requestOptions).get();


            outputStream = new ByteArrayOutputStream(796);

            final byte[] buffer = new byte [796];
            int numRead;
            int total = 0;
            // Cancellation is checked before each write; a cancelled task leaves the loop, closes
            // the streams and returns -1.
            boolean cancelled = isCancelled();

            while (!cancelled) {
                numRead = inputStream.read(buffer);
                if (numRead <= 0) {
                    // End of stream with fewer than 796 bytes collected, for example a 300-byte
                    // file, returns 10.
                    if (total < 796) {
                        return 10;
                    }
                    break;
                }
                cancelled = isCancelled();
                if (!cancelled) {
                    outputStream.write(buffer, 0, numRead);
                    total += numRead;
                    // Chunks accumulate until at least 796 bytes are held; for example reads of
                    // 500 and 400 bytes give 900, and all 900 are passed to loadHeader.
                    if (total >= 796) {
                        final EncryptedFileHeader header = new EncryptedFileHeader(info.mName);
                        final int retVal = header.loadHeader(outputStream.toByteArray());
                        info.setKeyName(header.getKeyName());
                        info.setKeyGuid(header.getKeyGuid());
                        info.setHTML5Encrypted(header.isKeyWrapped());
                        // Only a zero result from loadHeader marks the file encrypted; the key
                        // fields are copied whatever the result.
                        info.setEncrypted(retVal == 0);
                        return retVal;
                    }
                }
            }

        } catch (IOException e) {
            DalvavioTrace.warn("AsyncOneDriveGraphPeek", "doInBackground: ", e);
        }
        catch (final GraphServiceException e) {
            // GraphServiceException is caught before ClientException, its superclass here; service
            // errors other than itemNotFound fall through to -1.
            if ("itemNotFound".equals(e.getServiceError().code)) {
                return 16;
            }
        }
        catch (final ClientException e) {
            DalvavioTrace.error("AsyncOneDriveGraphPeek", "doInBackground: ", e);
        }
        finally {
            // Both streams are closed on every path, including the early returns.
            ContentUriUtils.closeStreams(inputStream);
            ContentUriUtils.closeOutputStreams(outputStream);
        }
        return -1;
    }

    @Override
    protected void onPostExecute(final Integer retVal) {
        super.onPostExecute(retVal);
        listener.onProgress(info, retVal);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        File mFile = new File(MainActivity.getAppContext().getCacheDir(), info.getProviderPath());
        final String s = mFile.getAbsolutePath();
        mFile = new File(s);
        if (mFile.exists() && !mFile.delete()) {
            DalvavioTrace.warn("AsyncOneDriveGraphPeek", "deleting failed.");
        }
    }
}
