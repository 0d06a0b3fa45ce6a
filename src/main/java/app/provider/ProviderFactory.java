/*
 * Maps an integer kind to an object: kinds 0 and 1 wrap the Context from the held Provider in a
 * new repository or component, and any other kind returns a ContextHolder's Context.
 */
package app.provider;

import android.content.Context;

import app.component.ContextComponent;
import app.context.ContextHolder;
import app.inject.Provider;
import app.util.Checks;

// Επιστρέφει την τιμή που αντιστοιχεί στο kind.
public final class ProviderFactory implements Provider {
    public final int kind;
    public final Object value;

    /**
     * value must be a Provider for kinds 0 and 1 and a ContextHolder otherwise; a mismatch throws
     * ClassCastException in get.
     */
    public ProviderFactory(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                Context ctx0 = (Context) ((Provider) value).get();
                return new PreferencesRepository(ctx0);

            case 1:
                Context ctx1 = (Context) ((Provider) value).get();
                return new ContextComponent(ctx1);

            default:
                Context ctx2 = ((ContextHolder) value).context;
                Checks.checkNotNull(ctx2);

                return ctx2;
        }
    }
}
