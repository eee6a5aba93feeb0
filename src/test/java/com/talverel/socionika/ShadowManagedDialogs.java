package com.talverel.socionika;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's showDialog prepares a managed dialog only once, before the dialog has run its
 * onCreate, so a view set with AlertDialog.Builder.setView is not there yet. Like the platform,
 * this creates a dialog and dispatches its onCreate once per id, then calls onPrepareDialog before
 * every show. Registered for all runs in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {
    @RealObject
    private Activity activity;
    private final Map<Integer, Dialog> dialogs = new HashMap<>();

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        try {
            Dialog dialog = dialogs.get(id);
            if (dialog == null) {
                dialog = (Dialog) call(Activity.class, activity, "onCreateDialog",
                        new Class<?>[]{int.class, Bundle.class}, id, args);
                if (dialog == null) {
                    return false;
                }
                call(Dialog.class, dialog, "dispatchOnCreate", new Class<?>[]{Bundle.class}, (Bundle) null);
                dialogs.put(id, dialog);
            }
            call(Activity.class, activity, "onPrepareDialog",
                    new Class<?>[]{int.class, Dialog.class, Bundle.class}, id, dialog, args);
            dialog.show();
            return true;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object call(Class<?> owner, Object target, String name, Class<?>[] types,
                               Object... args) throws ReflectiveOperationException {
        Method method = owner.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(target, args);
    }
}
