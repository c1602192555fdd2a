package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.ProgressDialog;

import br.com.peldafen.bibliasagrada.almeida.service.ContentService;

import net.sjava.advancedasynctask.a_2;
import net.sjava.advancedasynctask.k_2;
import net.sjava.advancedasynctask.m_2;

/**
 * Asynchronous task that runs the content service in the background
 *
 */
public class ServiceTask extends a_2 {

    private final Activity activity;

    private ProgressDialog progressDialog;

    /**
     * constructor
     *
     * @param activity Activity
     */
    public ServiceTask(Activity activity) {
        super(k_2.HIGHEST, m_2.HIGHEST);
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     *
     * @see net.sjava.advancedasynctask.a_2#g(java.lang.Object[])
     */
    @Override
    protected Object g(Object[] params) {
    	new ContentService(activity, false).update();
    	return new Object();
    }

    /*
     * (non-Javadoc)
     *
     * @see net.sjava.advancedasynctask.a_2#v(java.lang.Object)
     */
    @Override
    protected void v(Object result) {
        super.v(result);
    }


}
