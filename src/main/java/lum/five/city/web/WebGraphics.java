/*
 * Builds a full-screen, transparent, hardware-layered WebView overlay with text selection,
 * long-click menus and action modes suppressed at both the view and document level. The
 * constructor wires a JavaScript bridge, page and chrome clients, a touch listener and, where
 * supported, a "client" message listener and a document-start script, then applies the initial
 * hidden state. The public methods with capitalised names post their work to the main looper and
 * block on a CountDownLatch until it finishes, except that SetVisible runs directly when already
 * on the main thread. The visible and loadRequested flags drive alpha, enabling, focus and touch
 * dispatch through applyVisibility, which also reports visibility to native code when nativeHandle
 * is set.
 */
package lum.five.city.web;

import webview.BackgroundTask;
import webview.FileChooserClient;
import webview.JsBridge;
import webview.LongClickConsumer;
import webview.TouchForwarder;
import webview.WebPageClient;
import webview.WebViewTask;

import webkitcompat.MessageListenerAdapter;
import webkitcompat.WebkitSupport;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.textclassifier.TextClassifier;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import compat.WebFeatures;
import compat.WebViewGlue;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import lum.five.city.cpp.CppNatives;

import message.ClientMessageListener;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

import tasks.LatchedRunnable;

import util.CallbackHolder;

public class WebGraphics extends WebView
{
	/**
	 * Reporting the long click as handled without acting stops any default menu or selection from
	 * appearing.
	 */
	@Override public final boolean performLongClick() { return true; }
	@Override public final boolean performLongClick(float x, float y) { return true; }
	/**
	 * Returning null means no action mode, such as a selection toolbar, is ever started.
	 */
	@Override public final ActionMode startActionMode(ActionMode.Callback callback) { return null; }
	@Override public final ActionMode startActionMode(ActionMode.Callback callback, int type) { return null; }
	/**
	 * The public override does nothing; scripts run only through evaluateJavascriptSuper, used by
	 * evaluateAndCountDown and injectNoSelectScript.
	 */
	@Override public final void evaluateJavascript(String script, ValueCallback<String> result) { }
	
	/**
	 * Set once in the constructor: true when the no-select script could not be registered to run
	 * at document start.
	 */
	public final boolean useFallbackSelect;
	
	/**
	 * Cleared by destroyInstance, which also completes any pending callback.
	 */
	public static WebGraphics instance = null;
	
	public boolean ready = false;
	public boolean visible = false;
	public long visibilityRequestId = 0;
	/**
	 * Zero means no native peer, and applyVisibility then skips the native call.
	 */
	public long nativeHandle = 0;
	
	/**
	 * destroyInstance delivers null to this callback once and clears it.
	 */
	public ValueCallback pendingResult;
	/**
	 * Set by SetLoadURL; keeps the view opaque while hidden so a loading page is still rendered.
	 */
	public boolean loadRequested = false;
	
	public WebGraphics(Context context)
	{
		super(context);
		
		// Fills the parent and assumes a RelativeLayout parent for its layout params.
		setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Set Z above sibling views
		// Ensure Web View is potentially transparent
		// Enable Hardware Acceleration for this View
		// Ensure Long Click does not open up a dialog (e.g., copy picture)
		
		setZ(1.0f);
		setBackgroundColor(Color.TRANSPARENT);
		setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
		
		// This call takes a WebGraphics, so it resolves to the private no-op overload declared
		// below.
		setOnContextClickListener(this); setTextClassifier(TextClassifier.NO_OP);
		
		// Strip native text selection / copy dialog at both (a) the hosting View via
		// startActionMode overrides + setTextClassifier NO_OP and (b) the document
		// side by disabling text selection through an injected script.
		getSettings().setJavaScriptEnabled(true); getSettings().setDomStorageEnabled(true); getSettings().setAllowFileAccess(true); getSettings().setAllowContentAccess(true); getSettings().setAllowFileAccessFromFileURLs(false); getSettings().setAllowUniversalAccessFromFileURLs(false); getSettings().setDatabaseEnabled(false); getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); getSettings().setMinimumFontSize(0); getSettings().setMinimumLogicalFontSize(0); getSettings().setTextZoom(100);
		setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0); // Enable in debuggable builds only
		
		// Consume long clicks so no context menu or selection dialog is shown.
		setOnLongClickListener(new LongClickConsumer());
		setLongClickable(false);
		setHapticFeedbackEnabled(false);
		
		// Page scripts reach the JsBridge object as window._clientBridge.
		addJavascriptInterface(new JsBridge(), "_clientBridge");
		
		// Inject a no-select / no-callout stylesheet and block contextmenu, selectstart
		// and dragstart at document start. Inputs, textareas and contenteditable
		// elements keep text selection. Without DOCUMENT_START_SCRIPT support only
		// the fallback flag is set.
		if (WebkitSupport.isFeatureSupported("DOCUMENT_START_SCRIPT"))
		{
			// Both feature checks must agree; the second one throwing aborts construction.
			if (!WebFeatures.documentStartScript.isSupported())
				throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
			// The script runs in every frame of any origin ("*"). It adds the style once per
			// document, keyed by its element id, and again on DOMContentLoaded in case the first
			// call ran too early; contextmenu and dragstart are always cancelled, selectstart only
			// outside editable elements.
			ScriptHandlerBoundaryInterface handler = WebkitSupport.castBoundary(ScriptHandlerBoundaryInterface.class,
				WebViewGlue.providerFactory.createWebView(this).addDocumentStartJavaScript(
					"(function(){" +
						"var ID='fc-no-select';" +
						"function editable(t){return !!(t&&t.closest&&" +
							"t.closest('input,textarea,[contenteditable]:not([contenteditable=false])'));}" +
						"function install(){" +
							"if(document.getElementById(ID))return;" +
							"var s=document.createElement('style');" +
							"s.id=ID;" +
							"s.textContent=" +
								"'*,*::before,*::after{" +
									"-webkit-user-select:none!important;" +
									"user-select:none!important;" +
									"-webkit-user-drag:none!important;" +
									"-webkit-touch-callout:none!important}'+'" +
								"input,textarea,[contenteditable]:not([contenteditable=false])," +
								"[contenteditable]:not([contenteditable=false]) *{" +
									"-webkit-user-select:text!important;" +
									"user-select:text!important}';" +
							"(document.head||document.documentElement).appendChild(s);" +
						"}" +
						"install();" +
						"document.addEventListener('DOMContentLoaded',install,true);" +
						"document.addEventListener('contextmenu',function(e){e.preventDefault();},true);" +
						"document.addEventListener('selectstart',function(e){" +
							"if(!editable(e.target))e.preventDefault();},true);" +
						"document.addEventListener('dragstart',function(e){e.preventDefault();},true);" +
					"})();",
					Collections.singleton("*").toArray(new String[0])));
			useFallbackSelect = false;
		}
		else
		{
			useFallbackSelect = true;
		}
		
		setWebViewClient(new WebPageClient(this));
		setWebChromeClient(new FileChooserClient(this));
		setOnTouchListener(new TouchForwarder());
		
		// Listen for messages posted to the "client" object.
		if (WebkitSupport.isFeatureSupported("WEB_MESSAGE_LISTENER"))
		{
			// Receives messages that pages from any origin post to the injected "client" object.
			ClientMessageListener listener = new ClientMessageListener(this);
			if (!WebFeatures.webMessageListener.isSupported())
				throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
			WebViewProviderBoundaryInterface provider = WebViewGlue.providerFactory.createWebView(this);
			String[] origins = Collections.singleton("*").toArray(new String[0]);
			CallbackHolder holder = new CallbackHolder(14, false);
			holder.callback = listener;
			provider.addWebMessageListener("client", origins, new MessageListenerAdapter(holder));
		}
		
		// Initially visible and loadRequested are false, so the view starts transparent, disabled
		// and unfocusable.
		applyVisibility();
	}
	
	public void SetVisible(boolean visible)
	{
		WebViewTask webViewTask = new WebViewTask(this, visible);
		
		// Running inline on the main thread is required: posting and then awaiting there would
		// block the looper that has to run the task.
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			webViewTask.run();
		}
		else
		{
			CountDownLatch latch = new CountDownLatch(1);
			new Handler(Looper.getMainLooper()).post(new LatchedRunnable(webViewTask, latch, 3));
			// If interrupted, the stack trace is printed and the caller continues, possibly before
			// the task has run.
			try { latch.await(); } catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	// Util
	public void Eval(String script)
	{
		CountDownLatch latch = new CountDownLatch(1); //Wait until callback is done
		new Handler(Looper.getMainLooper()).post(new BackgroundTask(this, script, latch, 0));
		try { latch.await(); } catch (InterruptedException e)
		{
			e.printStackTrace(); //Dont care, just continue
		}
	}
	
	/**
	 * Counting down in finally releases the waiting caller even when evaluation throws.
	 */
	public static void evaluateAndCountDown(WebGraphics graphics, String script, CountDownLatch latch)
	{
		try { graphics.evaluateJavascriptSuper(script, null); }
		finally
		{
			latch.countDown();
		}
	}
	
	/**
	 * Like Eval, this blocks until the main thread has run the posted task, so callers must be off
	 * the main thread.
	 */
	public void Remove()
	{
		final CountDownLatch latch = new CountDownLatch(1); //Wait until callback is done
		new Handler(Looper.getMainLooper()).post(new LatchedRunnable(this, latch, 2));
		try { latch.await(); } catch (InterruptedException e)
		{
			e.printStackTrace(); //Dont care, just continue
		}
	}
	
	public void SetLoadURL(String url)
	{
		// Set before the load is posted, so visibility updates from then on keep the view opaque.
		loadRequested = true;
		CountDownLatch latch = new CountDownLatch(1); //Wait until callback is done
		new Handler(Looper.getMainLooper()).post(new BackgroundTask(this, url, latch, 1));
		try { latch.await(); } catch (InterruptedException e)
		{
			e.printStackTrace(); //Dont care, just continue
		}
	}
	
	private void setOnContextClickListener(WebGraphics listener) { }
	
	/**
	 * The static reference is cleared first, and the callback is detached before being invoked, so
	 * it fires at most once with null.
	 */
	public static void destroyInstance()
	{
		WebGraphics graphics = instance;
		instance = null;
		if (graphics != null)
		{
			ValueCallback pendingResult = graphics.pendingResult;
			graphics.pendingResult = null;
			if (pendingResult != null)
			{
				pendingResult.onReceiveValue(null);
			}
		}
	}
	
	/**
	 * Same script as the document-start version, but it affects only the document loaded at the
	 * time of the call; a later navigation needs another call.
	 */
	public static void injectNoSelectScript(WebGraphics graphics)
	{
		graphics.evaluateJavascriptSuper(
			"(function(){" +
				"var ID='fc-no-select';" +
				"function editable(t){return !!(t&&t.closest&&" +
					"t.closest('input,textarea,[contenteditable]:not([contenteditable=false])'));}" +
				"function install(){" +
					"if(document.getElementById(ID))return;" +
					"var s=document.createElement('style');" +
					"s.id=ID;" +
					"s.textContent=" +
						"'*,*::before,*::after{" +
							"-webkit-user-select:none!important;" +
							"user-select:none!important;" +
							"-webkit-user-drag:none!important;" +
							"-webkit-touch-callout:none!important}'+'" +
						"input,textarea,[contenteditable]:not([contenteditable=false])," +
						"[contenteditable]:not([contenteditable=false]) *{" +
							"-webkit-user-select:text!important;" +
							"user-select:text!important}';" +
					"(document.head||document.documentElement).appendChild(s);" +
				"}" +
				"install();" +
				"document.addEventListener('DOMContentLoaded',install,true);" +
				"document.addEventListener('contextmenu',function(e){e.preventDefault();},true);" +
				"document.addEventListener('selectstart',function(e){" +
					"if(!editable(e.target))e.preventDefault();},true);" +
				"document.addEventListener('dragstart',function(e){e.preventDefault();},true);" +
			"})();", null);
	}
	
	@Override public final void draw(Canvas canvas) { super.draw(canvas); }
	
	/**
	 * Reaches WebView's real evaluateJavascript, bypassing the no-op override above.
	 */
	private void evaluateJavascriptSuper(String script, ValueCallback<String> result) { super.evaluateJavascript(script, result); }
	
	public final void applyVisibility()
	{
		// Opaque when visible or after a load request; for example, visible false with
		// loadRequested true gives alpha 1 while the view stays disabled and unfocusable, and
		// touches are still dropped.
		setAlpha((visible || loadRequested) ? 1.0f : 0.0f);
		setEnabled(visible);
		setClickable(visible);
		setFocusable(visible);
		setFocusableInTouchMode(visible);
		
		if (visible)
		{
			// Raises the view above its siblings in its parent's child order before relayout and
			// focus.
			bringToFront();
			requestLayout();
			invalidate();
			requestFocus();
		}
		else
		{
			requestLayout();
			invalidate();
			clearFocus();
		}
		
		if (nativeHandle != 0)
		{
			CppNatives.OnWebUpdateVisible(nativeHandle, visible);
		}
	}
	
	// Ignore all touches while hidden.
	@Override public final boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Returning false reports the event as unhandled, so the parent can offer it to other
		// views.
		return visible && super.dispatchTouchEvent(ev);
	}
}
