/*
 * Converts URL lookup results between protobuf messages and positional Object[] rows used by a
 * local cache. CachedResultKeys ties each field to an array slot and a database column name. toRow
 * flattens a UrlProtos.Url.Result into boxed enum numbers and strings, extractRow reads the same
 * slots back from a Cursor, and toUrlResult rebuilds a Result from such a row. All three methods
 * index arrays through getPos(), so changing a position or a column key changes every conversion
 * at once.
 */
package com.dalvavio.sxl4;

import android.database.Cursor;

import com.dalvavio.sxl4.api.CategoryProtos;
import com.dalvavio.sxl4.api.UrlProtos;

public final class ProtosHelper {

    /**
     * Each constant pairs a row slot (0 to 7, contiguous) with its column name in the cache table.
     */
    enum CachedResultKeys {
        UNIVERSAL_CATEGORY(0, "uni_cat"),
        DETAIL_CATEGORY(1, "detail_cat"),
        RISK_LEVEL(2, "risk_level"),
        SECURITY_CATEGORY(3, "sec_cat"),
        PRODUCTIVITY_CATEGORY(4, "prot_cat"),
        THREAT_NAME(5, "threatname"),
        LABS_URI_ID(6, "labs_uri_id"),
        TIME_TO_LIVE(7, "ttl");
        private final int mPos;
        private final String mDbKey;
        CachedResultKeys(final int pos, final String dbKey) {
            mPos = pos;
            mDbKey = dbKey;
        }
        public String getDbKey() {
            return mDbKey;
        }
        public int getPos() {
            return mPos;
        }
    }

    /**
     * Reads the row the cursor currently points at, so the caller must have moved the cursor onto
     * a valid row first. Seven of the slots are filled: the six numeric fields and the threat
     * name. The ttl column is not read back.
     */
    static Object[] extractRow(final Cursor cursor) {
        Object[] row =
            {
                null, // Cached results keys must 1:1 position match with toRow
                null,
                null,
                null,
                null,
                null,
                null,
        };
        // Slots are chosen through getPos(), not by statement order; risk level is written after
        // security category even though its slot is 2 and the other's is 3.
        row[CachedResultKeys.UNIVERSAL_CATEGORY.getPos()] =
                cursor.getInt(cursor.getColumnIndex(CachedResultKeys.UNIVERSAL_CATEGORY.getDbKey()));
        row[CachedResultKeys.DETAIL_CATEGORY.getPos()] =
                cursor.getInt(cursor.getColumnIndex(CachedResultKeys.DETAIL_CATEGORY.getDbKey()));
        row[CachedResultKeys.SECURITY_CATEGORY.getPos()] =
                cursor.getInt(cursor.getColumnIndex(CachedResultKeys.SECURITY_CATEGORY.getDbKey()));
        row[CachedResultKeys.RISK_LEVEL.getPos()] =
                cursor.getInt(cursor.getColumnIndex(CachedResultKeys.RISK_LEVEL.getDbKey()));
        row[CachedResultKeys.PRODUCTIVITY_CATEGORY.getPos()] =
                cursor.getInt(cursor.getColumnIndex(CachedResultKeys.PRODUCTIVITY_CATEGORY.getDbKey()));
        // Threat name is the only text column; every other value is boxed as an Integer.
        row[CachedResultKeys.THREAT_NAME.getPos()] =
                cursor.getString(cursor.getColumnIndex(CachedResultKeys.THREAT_NAME.getDbKey()));
        row[CachedResultKeys.LABS_URI_ID.getPos()] =
                cursor.getInt(cursor.getColumnIndex(CachedResultKeys.LABS_URI_ID.getDbKey()));

        return row;
    }

    /**
     * A null row means nothing was found and yields null. Every numeric slot must be non-null,
     * because casting a null slot to int throws NullPointerException; the threat name slot may be
     * null.
     */
    static UrlProtos.Url.Result toUrlResult(final Object[] sqlResultRow) {
        if (sqlResultRow != null) {
            // Order of columns in result = order the columns with the result columns in proto
            int universalCategory = (int) sqlResultRow[CachedResultKeys.UNIVERSAL_CATEGORY.getPos()];
            int detailedCategory = (int) sqlResultRow[CachedResultKeys.DETAIL_CATEGORY.getPos()];
            int securityCategory = (int) sqlResultRow[CachedResultKeys.SECURITY_CATEGORY.getPos()];
            int riskLevel = (int) sqlResultRow[CachedResultKeys.RISK_LEVEL.getPos()];
            int productivityCategory = (int) sqlResultRow[CachedResultKeys.PRODUCTIVITY_CATEGORY.getPos()];
            String threatName = (String) sqlResultRow[CachedResultKeys.THREAT_NAME.getPos()];
            int labsUriId = (int) sqlResultRow[CachedResultKeys.LABS_URI_ID.getPos()];

            // forNumber returns null for numbers the proto enum does not define. Such a field is
            // left unset below instead of failing, so a stale or unknown stored value just drops
            // out of the rebuilt category.
            final CategoryProtos.Category.UniversalCategory uniCat = CategoryProtos.Category.UniversalCategory.forNumber(universalCategory);
            final CategoryProtos.Category.DetailedCategory detailCat = CategoryProtos.Category.DetailedCategory.forNumber(detailedCategory);
            final CategoryProtos.Category.SecurityCategory secCat = CategoryProtos.Category.SecurityCategory.forNumber(securityCategory);
            final CategoryProtos.Category.RiskLevel riskLvl = CategoryProtos.Category.RiskLevel.forNumber(riskLevel);
            final CategoryProtos.Category.ProductivityCategory protCat = CategoryProtos.Category.ProductivityCategory.forNumber(productivityCategory);

            CategoryProtos.Category.Builder catBuilder = CategoryProtos.Category.newBuilder();
            if (detailCat != null) {
                catBuilder.setDetailedCategory(detailCat);
            }
            if (uniCat != null) {
                catBuilder.setUniversalCategory(uniCat);
            }
            if (secCat != null) {
                catBuilder.setSecurityCategory(secCat);
            }
            if (riskLvl != null) {
                catBuilder.setRiskLevel(riskLvl);
            }
            if (protCat != null) {
                catBuilder.setProductivityCategory(protCat).build();
            }
            // The threat name is set only when present, since protobuf setters throw on null.
            UrlProtos.Url.Result.Builder proto = UrlProtos.Url.Result.newBuilder();
            proto.setCategory(catBuilder.build());
            if (null != threatName) {
                proto.setThreatName(threatName);
            }
            // The labs URI id is always set, so a stored 0 comes back as an explicit 0.
            proto.setLabsUriId(labsUriId);
            return proto.build();
        }
        // No result found
        return null;
    }

    /**
     * Any field missing from the proto leaves its slot null, and a null proto gives a row of eight
     * nulls. For example, a result carrying only threat name "x" and labs id 9 gives nulls
     * everywhere except "x" in slot 5 and 9 in slot 6.
     */
    static Object[] toRow(final UrlProtos.Url.Result protoResult) {
        Object[] row =
                {
                        null, // Columns must 1:1 position match with CachedResultKeys
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                };
        if (null != protoResult) {
            if (protoResult.hasCategory()) {
                if (protoResult.getCategory().hasUniversalCategory()) {
                    // Enums are stored by their proto number, which toUrlResult turns back into a
                    // value with forNumber.
                    row[CachedResultKeys.UNIVERSAL_CATEGORY.getPos()] = protoResult.getCategory().getUniversalCategory().getNumber();
                }
                if (protoResult.getCategory().hasDetailedCategory()) {
                    row[CachedResultKeys.DETAIL_CATEGORY.getPos()] = protoResult.getCategory().getDetailedCategory().getNumber();
                }
                if (protoResult.getCategory().hasSecurityCategory()) {
                    row[CachedResultKeys.SECURITY_CATEGORY.getPos()] = protoResult.getCategory().getSecurityCategory().getNumber();
                }
                if (protoResult.getCategory().hasRiskLevel()) {
                    row[CachedResultKeys.RISK_LEVEL.getPos()] = protoResult.getCategory().getRiskLevel().getNumber();
                }
                if (protoResult.getCategory().hasProductivityCategory()) {
                    row[CachedResultKeys.PRODUCTIVITY_CATEGORY.getPos()] = protoResult.getCategory().getProductivityCategory().getNumber();
                }
                // The ttl is copied only when the result also carries a category, because this
                // check sits inside the hasCategory branch.
                if (protoResult.hasTtl()) {
                    row[CachedResultKeys.TIME_TO_LIVE.getPos()] = protoResult.getTtl();
                }
            }
            if (protoResult.hasThreatName()) {
                row[CachedResultKeys.THREAT_NAME.getPos()] = protoResult.getThreatName();
            }
            if (protoResult.hasLabsUriId()) {
                row[CachedResultKeys.LABS_URI_ID.getPos()] = protoResult.getLabsUriId();
            }
        }
        return row;
    }
}
