package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;

import br.com.peldafen.bibliasagrada.almeida.ads.AdCompanyRotator;

import net.sjava.advancedasynctask.a_2;
import net.sjava.advancedasynctask.k_2;
import net.sjava.advancedasynctask.m_2;

public class AdLoadTask extends a_2 {

	private Activity activity;

	private AdLoadTask() {
	}

	public AdLoadTask(Activity activity) {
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
		try {
			new AdCompanyRotator(this.activity).showAd();
		} catch (Exception e) {
		}
		return null;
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
