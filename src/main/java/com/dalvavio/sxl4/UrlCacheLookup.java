package com.dalvavio.sxl4;

import android.content.Context;
import android.database.Cursor;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;
import com.dalvavio.sxl4.api.UrlProtos;
import com.dalvavio.sxl4.db.CacheDataBase;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * This class is used to handle the cache
 */
public final class UrlCacheLookup
{
    /**
     * Store entry in database
     *
     * @param _context The Context of the database
     * @param hostName cached hostname part of the URL
     * @param _cacheKey Key to store the row somehow corelated with the url
     * @param values The values which shall be stored
     * @param unknownGeRecords no relevant results missing at the end of the list?
     * @param unknownLeRecords no relevant results missing at the beginning of the list?
     */
    static void insertEntry(final Context _context,final String _cacheKey, final String hostName, final Object[] values, final boolean unknownGeRecords, final boolean unknownLeRecords) {

        // Rows without a host or without a cache key are dropped silently. An empty key is still
        // stored.
        if(hostName == null || hostName.isEmpty() || _cacheKey == null  )
        {
            return;
        }
        CacheDataBase.getInstance(_context).insertQuery(hostName, _cacheKey, values,unknownGeRecords, unknownLeRecords);
    }

    static void deleteEntry(final Context _context, final String url)
    {
        // A null or empty url returns before the database is touched.
        if(url == null || url.equals(""))
        {
            return;
        }
        CacheDataBase.getInstance(_context).insertHost(url);
    }

    /**
     * Helper method to generate the reversed first label of a domain
     *
     * @param _domain from which the key should be generated
     *
     * @return reversed first label, or an empty string if the domain has no subdomain
     */
    private static String reversedDomain(final String _domain){
        // Only the first label is kept and reversed, so "mail.example.com" gives "liam". A host
        // with one or two labels, like "example.com", gives "".
        final String[] parts = _domain.split("\\.");
        String reversed = "";

        // only handle the host if it contains one or more subdomains
        if(parts.length > 2) {
            reversed += (new StringBuilder(parts[0]).reverse().toString());
        }
        return reversed;
    }

    /**
     * Helper method to generate from domain Path a key key
     *
     * @param _domain domain to generate key from
     * @param _path path to generate key from
     * @return String as a combination from host+path
     */
    private static String domainPathKey(final String _domain, final String _path){
        // For example, ("mail.example.com", "a/b") gives "liam a/b". A two-label host gives " a/b"
        // with a leading space.
        return reversedDomain(_domain) + " " + _path;
    }

    /**
     * Helper method to generate from domain,Path and query a key key
     *
     * @param _domain domain to generate key from
     * @param _path path to generate key from
     * @param _query query to generate key from
     * @return String as a combination from host+path+query
     */    private static String domainPathQueryKey(final String _domain, final String _path, final String _query){
        // For example, ("mail.example.com", "a/b", "x=1") gives "liam a/b x=1".
        return reversedDomain(_domain) + " " + _path + " " + _query;
    }

    /**
     * Find out if host from URL is already in database
     *
     * @param context The Context of the database
     * @param fullUrl full URL to lookup
     *
     * @return host found in cache or parent domain
     */
    static String findCachedHost(final Context context,final String fullUrl) throws MalformedURLException {
        // Throws MalformedURLException for an unparsable url. lookupUrl treats that as a cache
        // miss.
        final URL parsedUrl = new URL(fullUrl);
        final String host = parsedUrl.getHost();

        String lookupHost = host;
        try (Cursor cursor = CacheDataBase.getInstance(context).queryHost( lookupHost )) {
            if (!cursor.moveToFirst()) { 

                // Only the parent walk uses the trimmed host. The first query above uses the host
                // exactly as parsed.
                lookupHost = lookupHost.trim();

                while (true) {
                    // Walks "a.b.example.com" to "b.example.com", then "example.com", then "com".
                    // It stops with null once no dot is left.
                    lookupHost = parentDomain(lookupHost);
                    if (lookupHost == null) {
                        return null;
                    }
                    try (Cursor parentCursor = CacheDataBase.getInstance(context).queryHost(lookupHost)) {
                        if (parentCursor.moveToFirst()) {
                            return lookupHost;
                        }
                    }
                }
            }
            // Reached only when the exact host has rows, so the unmodified host is returned.
            return lookupHost;
        }
    }

    static ArrayList<CacheEntry> loadEntries(final Context _context, final String url)
    {
        final ArrayList<CacheEntry> entries = new ArrayList<>();

        // The lookupHost passed to CacheEntry is the database host, not the full url.
        try (Cursor cursor = CacheDataBase.getInstance(_context).queryCache( url ))
        {
            if(null != cursor) {
                int indexColumn = cursor.getColumnIndex("cache_index");
                int unknownGeColumn = cursor.getColumnIndex("unknownGeRecords");
                int unknownLeColumn = cursor.getColumnIndex("unknownLeRecords");

                // On an empty cursor isAfterLast() is already true, so the loop does not run and
                // an empty list is returned.
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    final Object[] row = ProtosHelper.extractRow(cursor);
                    final String cacheKey = cursor.getString(indexColumn);
                    // Only the stored integer 1 counts as true. Any other value reads as false.
                    final boolean unknownGeRecords = cursor.getInt(unknownGeColumn) == 1;
                    final boolean unknownLeRecords = cursor.getInt(unknownLeColumn) == 1;
                    entries.add(new CacheEntry(url, cacheKey, row, unknownGeRecords, unknownLeRecords));
                    cursor.moveToNext();
                }
            }
        }

        return entries;
    }

    /**
     * Get the parent domain. Returns null if domain is a top level domain.
     *
     *
     * @param domain which parent domain should be calculated
     * @return parent domain or null if domain is a top level domain
     */
    static String parentDomain(final String domain){
        if(domain == null){
            return null;
        }

        // chop the first part of the domain. Example www.example.com
        // becomes example.com here
        final int firstPointInDomain = domain.indexOf('.');
        // With no dot, indexOf gives -1 and substring(0) returns the same string, so null is
        // returned. For example, "example.com" gives "com", and "com" gives null.
        String parent = domain.substring(firstPointInDomain + 1);
        if (!parent.equals(domain)) {
            return parent;
        }
        return null;
    }

    /**
     * Get the parent Path. Returns null if the path has no parent.
     *
     *
     * @param path which parent path should be calculated
     * @return parent path or null if the path has no parent
     */
    static String parentPath(final String path){
        if(path == null){
            return null;
        }

        // chop the last part of the path. Example test1/test
        // becomes test1 here
        final int lastSlashIndex = path.lastIndexOf('/');
        // "a/b/c" gives "a/b", then "a", then null. A slash only at index 0 also gives null, which
        // is why normalizePath strips the leading slash first.
        if (lastSlashIndex > 0) {
            return path.substring(0,lastSlashIndex);
        }
        return null;
    }

    /**
     * Search for a matching record in the list (inaccurate search)
     *
     * @param suffix The key to search for (no prefix)
     * @param cacheEntries The list of cache entries
     * @param mprefix The prefix (index) value
     *
     * @return A LookupMatch containing the best match for the given data
     */
    private static LookupMatch findMatch(final String suffix, final ArrayList<CacheEntry> cacheEntries, final char mprefix) {
        // Returns an entry on an exact hit, or unknownResult when the key falls into a gap flagged
        // as possibly hiding records. Otherwise it returns an empty match, meaning the key is
        // known to be absent.
        final LookupMatch result = new LookupMatch();
        CacheEntry predecessor = null;
        for (final CacheEntry record : cacheEntries) {
            // The first key character is the index prefix ('0' or '1'), and the rest is compared.
            // An empty key would throw here.
            if (mprefix != record.key.charAt( 0 )) {
                // wrong index, skip
                continue;
            }

            final LookupMatch rspMatch = compareMatch( predecessor, record, suffix );
            // An empty match between two neighbours is not final, so the scan goes on to later
            // records.
            if (rspMatch.entry != null || rspMatch.unknownResult) {
                // found (near) match, finish here
                return rspMatch;
            }
            predecessor = record;
        }

        // A key greater than every record of this prefix is checked against the last one's
        // unknownGeRecords.
        final LookupMatch rspMatch = compareMatch( predecessor, null, suffix );
        // check tail of list for unknown results
        if( rspMatch.unknownResult ) {
            result.unknownResult = true;
        }
        return result;
    }

    /**
     * Search the cache for a matching record for the given url
     *
     *
     * @param suffix The cached host the search stops at
     * @param url The url to lookup
     * @param cacheEntries The list of cache entries
     * @param mprefix The prefix (index) value
     * @return A LookupMatch containing the best match for the given data
     */
    private static LookupMatch searchUrl( final String suffix, final URL url, final ArrayList<CacheEntry> cacheEntries, final char mprefix ) {
        // Path and query are lowercased, so cached keys must be lowercase to match.
        String path = normalizePath( url.getPath() );
        String query = normalizeQuery( url.getQuery() );

        String host = url.getHost();
        // Stops once the host is shorter than the cached host from findCachedHost, so no domain
        // above it is searched.
        while ( host != null && host.length() >= suffix.length() ) {
            // Checks from most to least specific: host+path+query, then host+path walking up the
            // path, then host alone, then the parent domain. Any unknown gap ends the search as a
            // miss, not a fallback.
            if( query != null && !query.isEmpty() ){
                final String domainPathQueryKey = domainPathQueryKey(host,path,query);
                final LookupMatch queryMatch = findMatch(domainPathQueryKey, cacheEntries, mprefix);
                if( queryMatch.entry != null ) {
                    return queryMatch;
                }
                if( queryMatch.unknownResult) {
                    // unknown result, stop here
                    return null;
                }
            }
            if( path != null && !path.isEmpty()) {
                String tmpPath = path;
                while( tmpPath != null && !tmpPath.isEmpty()) {
                    final String domainPathKey = domainPathKey(host,tmpPath);
                    final LookupMatch pathMatch = findMatch(domainPathKey, cacheEntries, mprefix);
                    if( pathMatch.entry != null ){
                        return pathMatch;
                    }
                    if( pathMatch.unknownResult){
                        // unknown result, stop here
                        return null;
                    }

                    // search in next parent path
                    tmpPath = parentPath(tmpPath);
                }
            }
            // For a two-label host this is "", which matches a record whose key is only the prefix
            // character.
            final String domainKey = reversedDomain(host);
            final LookupMatch hostMatch =  findMatch(domainKey, cacheEntries, mprefix);
            if( hostMatch.entry != null ){
                return hostMatch;
            }
            if( hostMatch.unknownResult) {
                // unknown result, stop here
                return null;
            }

            // search in parent domain
            host = parentDomain(host);
        }

        // no match found
        return null;
    }

    /**
     * Comparison is plain String order on the key minus its prefix character. The neighbour test
     * only makes sense when records of one prefix come in ascending key order.
     */
    private static LookupMatch compareMatch( final CacheEntry predecessor, final CacheEntry candidate, final String suffix ) {
        final LookupMatch result = new LookupMatch();
        if( candidate != null ) {
            final String cacheSuffix = candidate.key.substring( 1 );

            // Check for exact match first, regardless of predecessor
            if( cacheSuffix.equals( suffix )) {
                    result.entry = candidate;
                    return result;
            }

            // The key lies strictly between two neighbours. The gap is unknown if either side says
            // records may be missing there.
            if( predecessor != null ) {
                final String pre = predecessor.key.substring( 1 );

                // Hit if
                // the predecessors key is smaller than the key to match
                // AND
                // the candidates key is greater than the key to match
                if(
                        pre.compareTo( suffix )<0
                        &&
                        cacheSuffix.compareTo( suffix )>0 ) {

                    // Hit if the predecessor or the candidate are marked as 'unknown'.
                    result.unknownResult = predecessor.unknownGeRecords || candidate.unknownLeRecords;
                    return result;
                }
            }
            else {
                // The key sorts before the first record, so only that record's unknownLeRecords
                // decides.
                if( cacheSuffix.compareTo( suffix )>0 ) {
                    result.unknownResult = candidate.unknownLeRecords;
                    return result;
                }
            }
        }
        else if( predecessor != null && predecessor.key.substring( 1 ).compareTo( suffix )<0 ) {
            // The key sorts after the last record. Its unknownGeRecords decides whether the tail
            // may hide records.
            result.unknownResult = predecessor.unknownGeRecords;
        }

        return result;
    }

    private static UrlProtos.Url.Result mergeResults( final LookupMatch match0, final LookupMatch match1) {

        // Slots 0, 2 and 4 must hold Integers. A 0 in the primary entry is filled from the
        // secondary one. This changes the primary entry's values array in place.
        if( (Integer)match0.entry.values[0] == 0 ) {
            match0.entry.values[0] = match1.entry.values[0];
        }

        if( (Integer)match0.entry.values[2] == 0 ) {
            match0.entry.values[2] = match1.entry.values[2];
        }

        if( (Integer)match0.entry.values[4] == 0 ) {
            match0.entry.values[4] = match1.entry.values[4];
        }

        return ProtosHelper.toUrlResult( match0.entry.values );
    }

    /**
     * Helper method to store an cache response in a batch operation
     *
     * @param context The Context of the database
     *
     * @param fullHost The host that was looked up to receive the response.
     * @param result The result of this lookupKey
     * @param clientCache the clientCache with the cache from the sxl4 server
     */
    static void storeClientCache(final Context context, final String fullHost, final UrlProtos.Url.Result result, final UrlProtos.Url.ClientCache clientCache) {
        // A null clientCache stores nothing. Subdomain records are stored under the main domain
        // name, before the main domain's own records.
        if( clientCache != null ) {

            for( final UrlProtos.Url.ClientCache.SubDomain subDomain : clientCache.getSubDomainsList()) {
                for( final UrlProtos.Url.ClientCache.CacheRecord cacheRecord : subDomain.getCacheRecordsList()) {
                    storeRecord(context, clientCache.getDomain(), cacheRecord);
                }
            }

            // main domain cache
            for( final UrlProtos.Url.ClientCache.CacheRecord cacheRecord : clientCache.getCacheRecordsList()) {
                storeRecord(context, clientCache.getDomain(), cacheRecord);
            }
        }
    }

    private static void storeRecord(final Context context, final String _hostName, final UrlProtos.Url.ClientCache.CacheRecord cacheRecord) {
        storeResult(context, cacheRecord.getLookupKey().getIndex(), _hostName, cacheRecord.getResult(),
                cacheRecord.getLookupKey().getUnknownGeRecords(), cacheRecord.getLookupKey().getUnknownLeRecords());
    }

    /**
     * Lookup the url in cache to avoid the online-query
     *
     * @param context The Context of the cache database
     * @param url The url to lookup
     * @return The found result or null if it is a cache miss
     */
    public static UrlProtos.Url.Result lookupUrl( final Context context, final String url ) {
        final URL parsedUrl;
        final String lookupKey;
        try {
            parsedUrl = new URL(url);
            // Any URL or host that is not cached ends as a null result, meaning a cache miss.
            lookupKey = findCachedHost( context, url );
        } catch( MalformedURLException mue ) {
            DalvavioTrace.error( "SXL4Cache", "Malformed URL got");
            // No valid lookupKey
            return null;
        }
        if( lookupKey == null ) {
            return null;
        }

        final ArrayList<CacheEntry> cacheEntries =  loadEntries( context, lookupKey );

        if( cacheEntries == null || cacheEntries.isEmpty() ) {
            return null;
        }

        // search first for a '0' record
        final LookupMatch match0 = searchUrl( lookupKey, parsedUrl, cacheEntries, '0' );
        // Both a '0' and a '1' record are needed for a hit. searchUrl never returns a match
        // without an entry.
        if( match0 == null ) {
            return null;
        }

        // then for a '1' record
        final LookupMatch match1 = searchUrl( lookupKey, parsedUrl, cacheEntries, '1' );
        if( match1 == null ) {
            return null;
        }

        // We've got both records, reorder them (if necessary)
        if( match0.entry.key.substring( 1 ).compareTo( match1.entry.key.substring( 1 )) < 0 ) {
            // The record with the greater key suffix is primary. For example, "liam a/b" wins over
            // "liam a", and "liam a" fills its zero slots.
            return mergeResults(match1,match0);
        }

        return mergeResults(match0,match1);
    }

    /**
     * Stored a version or domain result in cache
     *
     * @param context The Context of the cache database
     * @param cacheKey The cache key
     * @param _hostName The host to lookup
     * @param result The result to store
     * @param unknownGeRecords no relevant results missing at the end of the list?
     * @param unknownLeRecords no relevant results missing at the beginning of the list?
     */
    private static void storeResult(final Context context, final String cacheKey , final String _hostName, final UrlProtos.Url.Result result, final boolean unknownGeRecords, final boolean unknownLeRecords ) {
        final Object[] row = ProtosHelper.toRow(result);
        // deleteEntry runs for the host before each row is inserted, once per record.
        deleteEntry( context, _hostName);
        insertEntry( context, cacheKey, _hostName, row, unknownGeRecords, unknownLeRecords);
    }

    private static String normalizePath( final String path ){
        if(path == null){
            return "";
        }

        String tmpPath = path;
        if (tmpPath.startsWith("/")) {
            tmpPath = tmpPath.substring(1);
        }
        // Lowercasing with Locale.ROOT keeps keys the same whatever the device locale is.
        return tmpPath.toLowerCase(Locale.ROOT);
    }

    static String normalizeQuery( final String query ){
        if(query == null){
            return "";
        }

        String tmpQuery = query;
        // Only one leading "/" is stripped. The rest of the query is kept as given, apart from
        // lowercasing.
        if (tmpQuery.startsWith("/")) {
            tmpQuery = tmpQuery.substring(1);
        }
        return tmpQuery.toLowerCase(Locale.ROOT);
    }

    static class LookupMatch {
        boolean unknownResult;
        CacheEntry entry;

        LookupMatch() {
            unknownResult = false;
            entry = null;
        }
    }

    static class CacheEntry {
        final String key;
        final Object[] values;
        final boolean unknownGeRecords;
        final boolean unknownLeRecords;

        CacheEntry(final String lookupHost, final String key, final Object[] r, final boolean geUnknown, final boolean leUnknown) {
            this.key = key;
            values = r;
            unknownGeRecords = geUnknown;
            unknownLeRecords = leUnknown;
        }
    }

}
