/*
 * Holds a provider's name and icon resources, its id and its properties callbacks. Equality and
 * hashing rest on the id alone, so two entries for one provider are equal even with different
 * names or icons.
 */
package com.dalvavio.smenc.ui.homelist.info;

import com.dalvavio.smenc.ui.HomeListCallbacks;

/**
 * Home list entry of a storage provider. Two entries are equal when they name the same provider.
 */
public class StorageProviderInfo extends HomeListInfo {
    private static final long serialVersionUID = 1L;

    private final int providerId;
    /**
     * Because this field is transient, it is not serialized and reads back as null after
     * deserialization, while the id and resources survive.
     */
    private final transient HomeListCallbacks providerPropertiesView;

    public StorageProviderInfo(int name, int providerId, int icon, HomeListCallbacks providerPropertiesView) {
        super(name, icon);
        this.providerId = providerId;
        this.providerPropertiesView = providerPropertiesView;
    }

    @Override
    public int getType() {
        return 0;
    }

    public int getProviderId() {
        return providerId;
    }

    public HomeListCallbacks getProviderPropertiesView() {
        return providerPropertiesView;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StorageProviderInfo && ((StorageProviderInfo) o).providerId == providerId;
    }

    @Override
    public int hashCode() {
        return providerId;
    }
}
