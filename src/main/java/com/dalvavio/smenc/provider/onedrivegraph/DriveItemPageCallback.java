/*
 * Walks a paged drive-item listing. Each successful page is appended to the shared collector. If
 * the page offers a next-page builder, a new request is sent with a fresh callback around the same
 * collector. Otherwise the collector's onComplete receives the whole accumulated list. A failure
 * on any page goes straight to onFailure, and items from earlier pages remain in the collector.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.models.extensions.DriveItem;
import com.microsoft.graph.requests.extensions.IDriveItemCollectionPage;
import com.microsoft.graph.requests.extensions.IDriveItemCollectionRequest;
import com.microsoft.graph.requests.extensions.IDriveItemCollectionRequestBuilder;

import java.util.List;

public class DriveItemPageCallback implements ICallback<IDriveItemCollectionPage> {

    private DriveItemCollector collector;

    public DriveItemPageCallback(DriveItemCollector collector) {
        this.collector=collector;
    }

    @Override
    public void success(IDriveItemCollectionPage page) {
        List<DriveItem> items = page.getCurrentPage();
        collector.addItems(items);

        IDriveItemCollectionRequestBuilder nextPage = page.getNextPage();

        if(nextPage!=null){
            IDriveItemCollectionRequest nextRequest = nextPage.buildRequest();
            // The collector is the only state carried from page to page, so every callback in the
            // chain must wrap the same instance.
            nextRequest.get(new DriveItemPageCallback(collector));
        } else {
            collector.onComplete(collector.getItems());
        }
    }

    @Override
    public void failure(ClientException ex) {
        collector.onFailure(ex);
    }
}
