/*
 * Supplies database open helpers to div storage, fixing one persistence flag when constructed and
 * forwarding it with each request.
 */
package app.storage;

import android.content.Context;

import com.yandex.div.storage.DivStorageComponent;
import com.yandex.div.storage.database.DatabaseOpenHelper;
import com.yandex.div.storage.database.DatabaseOpenHelperProvider;

public final class DatabaseOpenHelperFactory implements DatabaseOpenHelperProvider {
    public final boolean persistent;

    public DatabaseOpenHelperFactory(boolean persistent) {
        this.persistent = persistent;
    }

    /**
     * Passes every argument unchanged to DivStorageComponent's companion factory, together with
     * the stored persistent flag; no helper is kept here, so each call goes to that factory.
     */
    @Override
    public DatabaseOpenHelper a(
        Context context, String name, int version,
        DatabaseOpenHelper.CreateCallback createCallback, DatabaseOpenHelper.UpgradeCallback upgradeCallback
    ) {
        return DivStorageComponent.Companion.a(
                persistent,
                context,
                name,
                version,
                createCallback,
                upgradeCallback
            );
    }

}
