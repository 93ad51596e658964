/*
 * Keeps a per-user organisation chain in org_map and a list of kp rows in kp_list_table, reading
 * and writing both through KpProvider content URIs. Org reads filter on the current user id from
 * BagApplication's preferences. getOrgHierarchy reads one org through getOrgMap, then climbs
 * org_parent_id with queryOrgMap on one shared provider client. saveOrgMaps writes a chain back
 * and rebuilds parent ids from list order, while saveKpList writes kp rows one at a time. Column
 * indexes are cached in fields and reused across calls; the kp ones are filled by
 * KpParcelableMapper.
 */
package com.dorredex.bag.database;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KpParcelable;
import com.dorredex.bag.bean.OrgMap;
import com.dorredex.bag.provider.KpProvider;

import java.util.ArrayList;
import java.util.Collections;

public class KpCache extends CursorReader {

    /**
     * Created on the first getInstance call and returned afterwards, so the cached column indexes
     * live as long as this one object.
     */
    private static KpCache instance = null;
    private KpCache() {
        super();
    }

    public static KpCache getInstance() {
        if (instance == null) {
            instance = new KpCache();
        }
        return instance;
    }

    /**
     * Reads the first matching row on a client the caller owns; only the cursor is closed here and
     * the client is left to the caller. It keeps its own index fields, apart from the ones
     * getOrgMap uses.
     */
    private OrgMap queryOrgMap(int orgId, ContentProviderClient provider) {
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.dorredex.bag.provider.KpProvider/org_map/" + orgId);
            // The user_id selection hides rows stored for any other user, so such an org comes
            // back as null.
            cursor = provider.query(uri, null, "user_id = ?",
                    new String[]{String.valueOf(BagApplication.getSPNormal().getUserId())}, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    OrgMap orgMap = new OrgMap();
                    // column indexes are looked up once and then reused
                    if (orgIdColumn == -1)
                        orgIdColumn = cursor.getColumnIndex("org_id");
                    // If a column is absent, getColumnIndex gives -1 and the getter throws. The
                    // catch below then returns null, and because the field stays -1 the lookup is
                    // tried again on the next call.
                    orgMap.setOrgID(cursor.getInt(orgIdColumn));
                    if (orgNameColumn == -1)
                        orgNameColumn = cursor.getColumnIndex("org_name");
                    orgMap.setOrgName(cursor.getString(orgNameColumn));
                    if(orgIconUrlColumn == -1)
                        orgIconUrlColumn = cursor.getColumnIndex("icon_url");
                    orgMap.setIconUrl(cursor.getString(orgIconUrlColumn));
                    if (orgParentIdColumn == -1)
                        orgParentIdColumn = cursor.getColumnIndex("org_parent_id");
                    orgMap.setOrgParentId(cursor.getInt(orgParentIdColumn));
                    return orgMap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when there is no row, when the cursor is null, or when anything in the try
        // threw.
        return null;
    }

    /**
     * Appends the found org and then recurses on its parent, stopping at parent id 0 or at a row
     * that is not found. For example, org 3 with parent 1, and org 1 with parent 0, appends 3 and
     * then 1.
     */
    private void collectOrgParents(int orgId, ArrayList<OrgMap> orgMaps, ContentProviderClient provider) {
        OrgMap orgMap = queryOrgMap(orgId, provider);
        if (orgMap != null) {
            orgMaps.add(orgMap);
            if (orgMap.getOrgParentId() != 0) {
                collectOrgParents(orgMap.getOrgParentId(), orgMaps, provider);
            }
        }
    }

    /**
     * Either argument may be null. Each close has its own try, so a failing cursor close still
     * lets the client be released.
     */
    private void releaseResources(ContentProviderClient provider, Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (provider != null) {
            try {
                provider.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes through the kp_list_table/0 URI and then inserts the values through the same URI.
     * Which rows the delete touches is left to KpProvider. Failures are only printed.
     */
    private void replaceKpListRow(ContentValues values) {
        ContentProviderClient provider = null;
        try {
            provider = BagApplication.getInstance().getContentResolver()
                    .acquireContentProviderClient(KpProvider.kpListUri);
            String paramUri = "content://com.dorredex.bag.provider.KpProvider/kp_list_table/0";
            Uri uri = Uri.parse(paramUri);
            provider.delete(uri, null, null);
            provider.insert(uri, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseResources(provider, null);
        }
    }

    /**
     * Checks whether the org row exists, with no user filter. It updates the row when it exists
     * and inserts when it does not. If the update changes 0 rows, it inserts instead.
     */
    private void upsertOrgMap(ContentValues values, int orgId) {
        ContentProviderClient provider = null;
        Cursor cursor = null;
        try {
            provider = BagApplication.getInstance().getContentResolver()
                    .acquireContentProviderClient(KpProvider.orgMapUri);
            String paramUri = "content://com.dorredex.bag.provider.KpProvider/org_map/" + orgId;
            Uri uri = Uri.parse(paramUri);
            cursor = provider.query(uri, new String[]{"org_id"}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    int count = provider.update(uri, values, null, null);
                    if (count <= 0)
                        provider.insert(uri, values);
                } else
                    provider.insert(uri, values);
            } else
                provider.insert(uri, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseResources(provider, cursor);
        }
    }

    /**
     * The LIMIT/OFFSET clause is passed inside the sort order, so at most 10 rows come back,
     * ordered by ascending release_time. The caller owns the returned cursor and must close it.
     */
    private Cursor queryKpList() {
        ContentProviderClient provider = null;
        try {
            provider = BagApplication.getInstance().getContentResolver()
                    .acquireContentProviderClient(KpProvider.kpListUri);
            return provider.query(Uri.parse("content://com.dorredex.bag.provider.KpProvider/kp_list_table/0"),
                    null, null, null,
                    "release_time LIMIT 10 OFFSET 0");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseResources(provider, null);
        }
        return null;
    }

    /**
     * Same row mapping as queryOrgMap, but it acquires and releases its own client and uses the
     * separate index fields. It returns null on a missing row or on an error.
     */
    public OrgMap getOrgMap(int orgId) {
        ContentProviderClient provider = null;
        Cursor cursor = null;
        try {
            provider = BagApplication.getInstance().getContentResolver()
                    .acquireContentProviderClient(KpProvider.orgMapUri);
            cursor = provider.query(Uri.parse("content://com.dorredex.bag.provider.KpProvider/org_map/" + orgId),
                    null,
                    "user_id = ?",
                    new String[]{String.valueOf(BagApplication.getSPNormal().getUserId())},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    OrgMap orgMap = new OrgMap();
                    if (orgIdIndex == -1)
                        orgIdIndex = cursor.getColumnIndex("org_id");
                    orgMap.setOrgID(cursor.getInt(orgIdIndex));
                    if (orgNameIndex == -1)
                        orgNameIndex = cursor.getColumnIndex("org_name");
                    orgMap.setOrgName(cursor.getString(orgNameIndex));
                    if (iconUrlIndex == -1)
                        iconUrlIndex = cursor.getColumnIndex("icon_url");
                    orgMap.setIconUrl(cursor.getString(iconUrlIndex));
                    if (orgParentIdIndex == -1)
                        orgParentIdIndex = cursor.getColumnIndex("org_parent_id");
                    orgMap.setOrgParentId(cursor.getInt(orgParentIdIndex));
                    return orgMap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseResources(provider, cursor);
        }
        return null;
    }

    /**
     * Reverses the caller's list in place, so the caller sees it in the new order afterwards.
     * icon_url is not written.
     */
    public void saveOrgMaps(ArrayList<OrgMap> orgMaps) {
        try {
            int userID = BagApplication.getSPNormal().getUserId();
            // stored from the root down, each org gets the previous one as its parent
            Collections.reverse(orgMaps);
            // Example: [7, 3, 1] reverses to [1, 3, 7], so 1 gets parent 0, 3 gets parent 1 and 7
            // gets parent 3.
            int parentId = 0;
            for (OrgMap orgMap : orgMaps) {
                ContentValues values = new ContentValues();
                values.put("org_id", String.valueOf(orgMap.getOrgID()));
                values.put("org_name", orgMap.getOrgName());
                values.put("org_parent_id", parentId);
                values.put("user_id", userID);
                upsertOrgMap(values, orgMap.getOrgID());
                parentId = orgMap.getOrgID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private so that KpParcelableMapper can read and fill them.
     */
    int kpNameColumn = -1;
    int summaryColumn = -1;
    int kpIconUrlColumn = -1;
    int nodeNameColumn = -1;
    int catagoryNameColumn = -1;
    int readCountColumn = -1;
    int releaseTimeColumn = -1;
    /**
     * Returns null when the query gave no cursor or when reading threw; otherwise it returns a new
     * list of the mapped rows.
     */
    public ArrayList<KpParcelable> getKpList() {
        Cursor cursor = queryKpList();
        if (cursor != null) {
            try {
                return new ArrayList<>(readAll(new KpParcelableMapper(this), cursor));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // errors are dropped here; the cursor is still closed below
            } finally {
                // Closes the cursor on every path out of the try, including a successful return.
                if(cursor != null && !cursor.isClosed())
                    releaseResources(null, cursor);
            }
        } else {
            if(cursor != null && !cursor.isClosed())
                releaseResources(null, cursor);
        }
        return null;
    }

    /**
     * Returns the org first and then its ancestors up to the root. The list is empty when the org
     * is not found for this user.
     */
    public ArrayList<OrgMap> getOrgHierarchy(int orgId) {
        ArrayList<OrgMap> orgHierarchy = new ArrayList<>();
        OrgMap orgMap = getOrgMap(orgId);
        if (orgMap != null) {
            orgHierarchy.add(orgMap);
            if (orgMap.getOrgParentId() != 0) {
                // One client serves the whole upward walk, and it is released only after the
                // recursion ends.
                ContentProviderClient provider = BagApplication.getInstance().getContentResolver()
                        .acquireContentProviderClient(KpProvider.orgMapUri);
                try {
                    collectOrgParents(orgMap.getOrgParentId(), orgHierarchy, provider);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (provider != null) {
                        try {
                            provider.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return orgHierarchy;
    }

    /**
     * Each item acquires its own client through replaceKpListRow, which catches its own errors, so
     * one failed row does not stop the loop. The outer catch covers a null list or a getter that
     * throws.
     */
    public void saveKpList(ArrayList<KpParcelable> kpList) {
        try {
            for (KpParcelable kpParcelable : kpList) {
                ContentValues values = new ContentValues();
                values.put("kp_id", kpParcelable.getKpID());
                values.put("kp_name", kpParcelable.getTitle());
                values.put("summary", kpParcelable.getSummary());
                values.put("icon_url", kpParcelable.getThumbIcon());
                values.put("isRead", kpParcelable.getIsRead());
                values.put("node_name", kpParcelable.getNodeName());
                values.put("catagory_name", kpParcelable.getCatagoryName());
                values.put("read_count", kpParcelable.getReadCount());
                values.put("release_time", kpParcelable.getReleaseTime());
                replaceKpListRow(values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Index cache used only by getOrgMap.
     */
    private int orgIdIndex = -1;
    private int orgNameIndex = -1;
    private int iconUrlIndex = -1;
    private int orgParentIdIndex = -1;

    /**
     * Index cache used only by queryOrgMap.
     */
    private int orgIdColumn = -1;
    private int orgNameColumn = -1;
    private int orgIconUrlColumn = -1;
    private int orgParentIdColumn = -1;
}
