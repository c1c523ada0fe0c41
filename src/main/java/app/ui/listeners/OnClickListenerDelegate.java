package app.ui.listeners;

import android.annotation.SuppressLint;
import android.view.View;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls the default OnClickListener of a View and then all further added listeners.
 * It is important to call
 * {@link #getDefaultOnClickListener(View)}
 * on the View before the OnClickListenerDelegate is added.
 */
public class OnClickListenerDelegate implements View.OnClickListener {

    /**
     * Extra listeners run in the order they were added, after the default one. Duplicates are
     * kept, so a listener added twice runs twice per click.
     */
    private final List<View.OnClickListener> listeners = new ArrayList<>();

    /**
     * May be null. Then only the added listeners run.
     */
    private View.OnClickListener defaultListener;

    /**
     * @param defaultListener
     *            Standard old listener. (Use getDefaultOnClickListener to get it)
     */
    public OnClickListenerDelegate(View.OnClickListener defaultListener) {
        this.defaultListener = defaultListener;
    }

    /**
     * Get the OnClickListener currently set to a View.
     * This reads the View's private listener info via reflection.
     * @param view
     *          View to retrieve the OnClickListener from.
     * @return
     *           current OnClickListener or null if there wasn't any set or it could not be read
     */
    @SuppressLint("PrivateApi")
    public static View.OnClickListener getDefaultOnClickListener(View view) {
        View.OnClickListener listener = null;
        try {
            // The nested class is named in the binary '$' form that Class.forName expects.
            Class<?> cls = Class.forName("android.view.View$ListenerInfo");
            //Field to access the listener info object
            Field listenerInfoField = View.class.getDeclaredField("mListenerInfo");
            //Set access so we can retrieve the value of the field
            listenerInfoField.setAccessible(true);
            Object listenerInfo = listenerInfoField.get(view);
            if (listenerInfo == null) {
                return null;
            }
            //Retrieve the OnClickListener from the listener info object
            Field onClickListenerField = cls.getField("mOnClickListener");
            //Set access so we can retrieve the value of the field
            onClickListenerField.setAccessible(true);
            // Any reflection failure ends in the catch below and leaves the result null, so
            // callers must treat null as "no default listener found".
            listener = (View.OnClickListener)onClickListenerField.get(cls.cast(listenerInfo));
        } catch (IllegalAccessException | ClassNotFoundException | NoSuchFieldException e) {
            DalvavioTrace.warn("OnClickListenerDelegate", "getDefaultOnClickListener: ", e);
        }
        return listener;
    }

    public void addListener(View.OnClickListener listener) {
        listeners.add(listener);
    }

    /**
     * The default listener runs first, so the added listeners see the view in the state it leaves
     * behind.
     */
    @Override
    public void onClick(View view) {
        if (defaultListener != null) {
            defaultListener.onClick(view);
        }
        for (View.OnClickListener listener : listeners) {
            listener.onClick(view);
        }
    }
}
