/*
 * Counts pages by matching page-object markers in the raw file bytes and caps the start page at
 * that count; unlike the library, minimap and swipe settings are ignored.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the PDF view library (a renderer is not rebuilt here): it draws nothing, but loads
 * the file, counts its pages and reports the shown page to the listener.
 */
public class PDFView extends View {
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
	private int currentPage;
	private int pageCount;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Configurator fromFile(File file) {
		return new Configurator(file);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageCount() {
		return pageCount;
	}

	public class Configurator {
		private final File file;
		private OnPageChangeListener listener;
		private int defaultPage = 1;

		Configurator(File file) {
			this.file = file;
		}

		public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
			listener = onPageChangeListener;
			return this;
		}

		public Configurator defaultPage(int page) {
			defaultPage = page;
			return this;
		}

		public Configurator showMinimap(boolean show) {
			return this;
		}

		public Configurator enableSwipe(boolean enable) {
			return this;
		}

		public void load() {
			int count = 0;
			try {
				Matcher m = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1"));
				while (m.find()) {
					count++;
				}
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + file, e);
			}
			pageCount = count;
			currentPage = Math.min(defaultPage, count);
			if (listener != null) {
				listener.onPageChanged(currentPage, pageCount);
			}
		}
	}
}
