/*
 * Keeps per-app launch records in a SQLite table named favorite and mirrors them in an in-memory
 * list of FavoriteItem. getInstance creates the single store and queues a background reload, which
 * rebuilds the list from the table and notifies every listener. recordLaunch and updateInstalled
 * insert or update one row and its matching item. Only recordLaunch then queues another reload.
 * removePackages deletes rows and items by package. The three getters copy the list, filter it on
 * the installed flag and sort it with one of three comparators.
 */
package favorites;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.p.launcher.allapps.AllAppsContainerView;

import common.BackgroundTasks;
import common.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * items is the in-memory copy of the table. reload and removePackages change it while holding its
 * lock; the other methods read or add to it without that lock.
 */
public final class FavoriteStore {
    private final ArrayList<FavoriteItem> items;
    /**
     * Holds ChangeListener objects, which are cast back on each notification.
     */
    private final ArrayList listeners;
    private final DbHelper dbHelper;

    /**
     * One stateless instance is shared by every call to getInstalledByRecent.
     */
    private static final LastAccessComparator recentComparator = new LastAccessComparator();
    private static FavoriteStore instance;

    /**
     * Reached through DeferredCall kind 0. It bumps the app's launch count, or creates a row with
     * count 1, and in both cases marks the app installed and stamps the current time. A database
     * error is printed and does not prevent the reload queued at the end.
     */
    public static void recordLaunch(FavoriteStore store, ComponentName cn) {
        Throwable mb = null;
        try {
            FavoriteItem cc = store.findItem(cn);
            ContentValues values = new ContentValues();
            SQLiteOpenHelper db = store.dbHelper;
            if (cc == null) {
                long t = System.currentTimeMillis();
                values.put("componentname", cn.flattenToString());
                values.put("package", cn.getPackageName());
                values.put("installed", 1);
                values.put("count", 1);
                values.put("lastAccess", t);
                // insert returns the generated _id, which becomes rowId; on failure it returns -1,
                // and that value is stored.
                long id = db.getWritableDatabase().insert("favorite", null, values);
                FavoriteItem d = new FavoriteItem(cn);
                d.rowId = (int) id;
                d.packageName = cn.getPackageName();
                d.count = 1;
                d.installed = 1;
                d.lastAccess = t;
                store.items.add(d);
            } else {
                cc.installed = 1;
                // The in-memory count is raised before the update runs, so it stays raised even if
                // the update throws.
                int count = ++cc.count;
                values.put("installed", 1);
                values.put("count", count);
                values.put("lastAccess", System.currentTimeMillis());
                db.getWritableDatabase().update("favorite", values, "_id=?", new String[]{(cc.rowId + "")});
            }
        } catch (Exception e) {
            mb = e;
        }
        if (mb != null) {
            mb.printStackTrace();
        }
        // The queued reload rereads every row, replaces the in-memory items with the table
        // contents, and then notifies the listeners.
        BackgroundTasks.execute(new DeferredCall(2, store, null), null);
    }

    /**
     * Reached through DeferredCall kind 2. If the query throws, the cursor stays null, the list is
     * only cleared, and listeners are still notified with nothing loaded.
     */
    public static void reload(FavoriteStore store) {
        Cursor qc;
        int ic;
        int icn;
        int izz;
        int ee;
        int icc;
        int ib;
        String cn;
        FavoriteItem cc;
        ComponentName icnn;
        try {
            qc = store.dbHelper.getReadableDatabase().query("favorite", null, null,
                    null, null, null, null);
        } catch (Exception e4) {
            qc = null;
            e4.printStackTrace();
        }
        // Clearing and refilling happen under one lock, so a reader that also locks items never
        // sees a half-built list.
        synchronized (store.items) {
            store.items.clear();
            if (qc != null && qc.moveToFirst()) {
                do {
                    // Column indexes are looked up again for every row, although they do not
                    // change within one cursor.
                    ic = qc.getColumnIndex("_id");
                    icn = qc.getColumnIndex("componentname");
                    izz = qc.getColumnIndex("package");
                    ee = qc.getColumnIndex("installed");
                    icc = qc.getColumnIndex("count");
                    ib = qc.getColumnIndex("lastAccess");
                    cn = qc.getString(icn);
                    // Rows whose component string cannot be parsed are skipped: they stay in the
                    // table but are left out of the list.
                    icnn = ComponentName.unflattenFromString(cn);
                    if (icnn != null) {
                        cc = new FavoriteItem(icnn);
                        cc.rowId = qc.getInt(ic);
                        cc.componentName = ComponentName.unflattenFromString(cn);
                        cc.packageName = qc.getString(izz);
                        cc.count = qc.getInt(icc);
                        // installed is read as a long. Only the value 1 counts as installed in the
                        // getters; any other value counts as uninstalled.
                        cc.installed = qc.getLong(ee);
                        cc.lastAccess = qc.getLong(ib);
                        store.items.add(cc);
                    }
                } while (qc.moveToNext());
            }
            if (qc != null) {
                try {
                    qc.close();
                } catch (Exception e2) {
                }
            }
        }

        ChangeListener so;
        // Each listener gets onRecentChange and then onAppInstallChange, on whatever thread ran
        // the reload.
        for (Object o : store.listeners){
            so=(ChangeListener)o;
            so.onRecentChange();
            so.onAppInstallChange();
        }
    }

    /**
     * For each package name, deletes its rows, ignoring database errors, and then removes that
     * package's items. The removal walks backwards so that removing an item does not shift indices
     * not yet visited. Listeners are notified once, after all packages are processed.
     */
    public static void removePackages(FavoriteStore store, ArrayList pac) {
        Iterator pi = pac.iterator();
        Object cc;
        while (pi.hasNext()) {
            String pkg = (String) pi.next();
            try {
                store.dbHelper.getWritableDatabase().delete("favorite", "package=?", new String[]{pkg});
            } catch (Exception e) {
            }
            synchronized (store.items) {
                for (int i = store.items.size() - 1; i >= 0; i--) {
                    FavoriteItem item = store.items.get(i);
                    if (TextUtils.equals(pkg, item.packageName)) {
                        store.items.remove(item);
                    }
                }
            }
        }
        for (Object o:store.listeners) {
            cc=(ChangeListener)o;
            ((ChangeListener)cc).onRecentChange();
            ((ChangeListener)cc).onAppInstallChange();
        }
    }

    /**
     * Creates the store on the first call. That call also queues a reload, so the lists stay empty
     * until the background load finishes.
     */
    public static FavoriteStore getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteStore(context);
            BackgroundTasks.execute(new DeferredCall(2, instance, null), null);
        }
        return instance;
    }

    private FavoriteStore(Context ctx) {
        this.items = new ArrayList();
        this.listeners = new ArrayList();
        // The helper gets the application context rather than the caller's context.
        this.dbHelper = new DbHelper(ctx.getApplicationContext());
    }

    /**
     * Scans from the end and returns the first item whose componentName equals cn. A null cn
     * always yields null.
     */
    private FavoriteItem findItem(ComponentName cn) {
        for (int i = this.items.size() - 1; i >= 0; i--) {
            FavoriteItem d = (FavoriteItem) this.items.get(i);
            if (cn != null && d != null && cn.equals(d.componentName)) {
                return d;
            }
        }
        return null;
    }

    public final void addListener(ChangeListener l) {
        this.listeners.add(l);
    }

    /**
     * Keeps items whose installed value is 1 and orders them by highest count, with ties going to
     * the newer lastAccess. For example, (count 5, time 10), (2, 30) and (5, 20) sort as (5, 20),
     * (5, 10), (2, 30).
     */
    public final ArrayList<FavoriteItem> getInstalledByCount() {
        FavoriteItem d;
        ArrayList<FavoriteItem> list = new ArrayList(this.items);
        for (int i = list.size() - 1; i >= 0; i--) {
            d = (FavoriteItem) list.get(i);
            if (d == null || d.installed != 1) {
                list.remove(i);
            }
        }
        Collections.sort(list, new ItemComparator(0));
        return list;
    }

    /**
     * Keeps items whose installed value is anything but 1 and orders them by lowest count first,
     * with ties going to the newer lastAccess.
     */
    public final ArrayList<FavoriteItem> getUninstalledByRecent() {
        FavoriteItem d;
        ArrayList<FavoriteItem> list = new ArrayList(this.items);
        for (int i = list.size() - 1; i >= 0; i--) {
            d = (FavoriteItem) list.get(i);
            if (d == null || d.installed == 1) {
                list.remove(i);
            }
        }
        Collections.sort(list, new UsageComparator());
        return list;
    }

    /**
     * Keeps installed items only, ordered by newest lastAccess first.
     */
    public final List getInstalledByRecent() {
        FavoriteItem d;
        ArrayList<FavoriteItem> list = new ArrayList(this.items);
        for (int i = list.size() - 1; i >= 0; i--) {
            d = (FavoriteItem) list.get(i);
            if (d == null || d.installed != 1) {
                list.remove(i);
            }
        }
        Collections.sort(list, recentComparator);
        return list;
    }

    /**
     * The two lists are paired by index. If their sizes differ, the whole batch is ignored. A
     * known component has its count raised and its installed value replaced. An unknown one is
     * inserted with count 1. Nothing is reloaded afterwards.
     */
    public final void updateInstalled(ArrayList<ComponentName> components, ArrayList<Long> installedList) {
        BackgroundTasks.execute(() -> {
            if (components.size() == installedList.size()) {
                for (int i = 0; i < components.size(); i++) {
                    ComponentName cn = components.get(i);
                    long installed = installedList.get(i).longValue();
                    try {
                        FavoriteItem d = findItem(cn);
                        ContentValues values = new ContentValues();
                        SQLiteOpenHelper db = dbHelper;
                        if (d == null) {
                            long t = System.currentTimeMillis();
                            values.put("componentname", cn.flattenToString());
                            values.put("package", cn.getPackageName());
                            values.put("installed", Long.valueOf(installed));
                            values.put("count", Integer.valueOf(1));
                            values.put("lastAccess", Long.valueOf(t));
                            long id = db.getWritableDatabase().insert("favorite", null, values);
                            FavoriteItem d2 = new FavoriteItem(cn);
                            d2.rowId = (int) id;
                            d2.packageName = cn.getPackageName();
                            d2.count = 1;
                            d2.installed = installed;
                            d2.lastAccess = t;
                            items.add(d2);
                        } else {
                            int count = ++d.count;
                            d.installed = installed;
                            values.put("installed", Long.valueOf(installed));
                            values.put("count", Integer.valueOf(count));
                            values.put("lastAccess", Long.valueOf(System.currentTimeMillis()));
                            db.getWritableDatabase().update("favorite", values, "_id=?", new String[]{d.rowId + ""});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Callback() {
            @Override
            public final void back(String s) {
                // After the batch, only onAppInstallChange fires, and the string passed to back is
                // not used.
                for (Object o : FavoriteStore.this.listeners) {
                    ((ChangeListener) o).onAppInstallChange();
                }
            }
        });
    }

    /**
     * Removal uses equality, so only a listener previously added as that same object is removed.
     */
    public final void removeListener(AllAppsContainerView aav) {
        this.listeners.remove(aav);
    }

    /**
     * One launch record. Equality compares componentName alone, so two items for the same
     * component are equal whatever their counts or times.
     */
    public static final class FavoriteItem {
        public int count;
        public long installed;
        public long lastAccess;
        @NonNull
        public ComponentName componentName;
        public String packageName;
        public int rowId;

        FavoriteItem(@NonNull ComponentName cn) {
            this.componentName = cn;
        }

        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof FavoriteItem)) {
                return false;
            }
            return this.componentName.equals(((FavoriteItem) o).componentName);
        }
    }

    /**
     * reload and removePackages call both methods, in the order recent then install;
     * updateInstalled calls only onAppInstallChange.
     */
    public interface ChangeListener {
        @WorkerThread
        void onAppInstallChange();

        @WorkerThread
        void onRecentChange();
    }

    /**
     * Opens the database file sort_favorite.db at schema version 2.
     */
    static final class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            super(context, "sort_favorite.db", null, 2);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists favorite (_id integer not null primary key autoincrement, componentname text not null, package text not null, installed long not null, count int not null, lastAccess long not null );");
            createIndex(db);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any upgrade drops the table, which loses every stored count and time, and then
            // recreates the table with its index.
            db.execSQL("DROP TABLE IF EXISTS favorite");
            db.execSQL("create table if not exists favorite (_id integer not null primary key autoincrement, componentname text not null, package text not null, installed long not null, count int not null, lastAccess long not null );");
            createIndex(db);
            createIndex(db);
        }

        /**
         * Indexes componentname. IF NOT EXISTS turns any repeated call into a no-op.
         */
        private static void createIndex(SQLiteDatabase db) {
            db.execSQL(String.format("CREATE INDEX IF NOT EXISTS %s on %s (%s);", "index_component_name",
                    "favorite", "componentname"));
        }
    }
}
