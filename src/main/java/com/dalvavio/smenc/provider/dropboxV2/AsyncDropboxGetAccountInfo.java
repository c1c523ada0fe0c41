/*
 * Fetches the Dropbox account's space usage, allocation and email on a background thread. The
 * result is delivered as an AccountInfo to onSuccess, or as a numeric code to onError. A null
 * client or any Dropbox exception leads to onError, with 3 for network failures and -1 otherwise.
 */
package com.dalvavio.smenc.provider.dropboxV2;

import com.dropbox.core.DbxException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.SpaceAllocation;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

class AsyncDropboxGetAccountInfo extends PriorityAsyncTask<Void, Void, AsyncDropboxGetAccountInfo.AccountInfo> {
    private final DbxClientV2 client;
    private final AccountInfoListener listener;
    private int resultCode;

    AsyncDropboxGetAccountInfo(DbxClientV2 dbxClient,
                                      AccountInfoListener l) {
        client = dbxClient;
        listener = l;
    }

    @Override
    protected AccountInfo doInBackground(Void... voids) {
        applyThreadPriority();

        if (client == null) {
            resultCode = -1;
        } else {
            resultCode = 0;
            try {
                long usedSpace = client.users().getSpaceUsage().getUsed();
                SpaceAllocation quota = client.users().getSpaceUsage().getAllocation();
                long maxQuota;
                // The limit is read from whichever allocation variant quota.isTeam() selects.
                if (quota.isTeam()) {
                    maxQuota = quota.getTeamValue().getAllocated();
                } else {
                    maxQuota = quota.getIndividualValue().getAllocated();
                }
                String email = client.users().getCurrentAccount().getEmail();

                AccountInfo result = new AccountInfo();
                result.setSpaceLimit(maxQuota);
                result.setEmail(email);
                // Usage is used bytes over the allocated limit times 100; e.g. 2000 of 8000 bytes
                // gives 25.0.
                result.setUsagePercent((double)usedSpace / (double)maxQuota * 100);
                // Returning here leaves resultCode at 0, which onPostExecute uses to choose
                // onSuccess.
                return result;
            } catch (DbxException ex) {
                DalvavioTrace.warn("AsyncDropboxGetAccountI", "", ex);
                if (ex instanceof NetworkIOException) {
                    resultCode = 3;
                } else {
                    resultCode = -1;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(AccountInfo accountInfo) {
        super.onPostExecute(accountInfo);

        // Dispatch keys on resultCode rather than on a null result, so onSuccess is reached only
        // after the successful return in doInBackground.
        if (resultCode != 0) {
            listener.onError(resultCode);
        } else {
            listener.onSuccess(accountInfo);
        }
    }

    public interface AccountInfoListener {
        void onSuccess(AccountInfo accountInfo);
        void onError(int resultCode);
    }

    /**
     * Holder filled in doInBackground; the limit and percent are boxed and stay null until their
     * setters are called.
     */
    class AccountInfo {
        private String email;
        private Long spaceLimit;
        private Double usagePercent;
        Double getUsagePercent() {
            return usagePercent;
        }

        Long getSpaceLimit() {
            return spaceLimit;
        }

        public String getEmail() {
            return email;
        }

        void setUsagePercent(Double usagePercent) {
            this.usagePercent = usagePercent;
        }

        void setSpaceLimit(Long spaceLimit) {
            this.spaceLimit = spaceLimit;
        }

        void setEmail(String email) {
            this.email = email;
        }
    }
}
