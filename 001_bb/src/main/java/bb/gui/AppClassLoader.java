package bb.gui;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * The class loader of a program whose plug-ins bring jars: it loads the whole program from the
 * class path, so that jars added later are seen by every class of the program.
 */
public class AppClassLoader extends URLClassLoader {

	/**
	 * Only the JDK's own classes come from outside, so every class of the program, and every jar
	 * added later, shares this one loader.
	 */
	AppClassLoader(URL[] urls) {
		// the JDK's own classes come from the parent; every other class from these URLs
		super(urls, ClassLoader.getSystemClassLoader().getParent());
	}

	/**
	 * Made public so that ClientUtil.addJarToClassPath finds it with getMethod, which sees public
	 * methods only.
	 */
	@Override
	public void addURL(URL url) {
		super.addURL(url);
	}

	/**
	 * The URLs that the given loader loads the program from.
	 */
	static URL[] getClassPath(ClassLoader loader) throws MalformedURLException {
		// A loader that is not a URLClassLoader (such as the system loader since Java 9) gives its
		// path through the java.class.path property instead.
		if (loader instanceof URLClassLoader)
			return ((URLClassLoader) loader).getURLs();
		List<URL> urls = new ArrayList<URL>();
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator))
			urls.add(new File(path).toURI().toURL());
		return urls.toArray(new URL[urls.size()]);
	}
}
