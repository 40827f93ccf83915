/*
 * AppletHost: a stand-in for the web browser that hosts the generated applet (Atr).
 * It does the browser's part and no more: it reads the <applet code=... width=... height=...> tag
 * and its <param name=... value=...>s from an applet page, loads the applet class from the page's
 * directory (and the tag's archive, if any), serves as the applet's AppletStub and AppletContext,
 * puts the applet in a visible Frame of the tag's size, calls init, lets it paint, calls start,
 * and calls stop and destroy when the window closes. showDocument and showStatus print what they get.
 *
 * Run:  java -cp <applet dir> stubs/AppletHost.java <applet dir>/applet.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"deprecation", "removal"})
public class AppletHost implements AppletStub, AppletContext
{
	Map<String, String> attributes = new HashMap<>();
	Map<String, String> params = new HashMap<>();
	URL documentBase;
	Applet applet;
	Frame frame;
	boolean active = false;

	public AppletHost(File page) throws Exception
	{
		documentBase = page.toURI().toURL();
		String html = new String(Files.readAllBytes(page.toPath()));
		Matcher tag = Pattern.compile("<applet\\s([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
		if (!tag.find()) throw new IllegalArgumentException("no <applet> tag in " + page);
		Matcher a = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|([^\\s>]+))").matcher(tag.group(1));
		while (a.find()) attributes.put(a.group(1).toLowerCase(), a.group(2) != null ? a.group(2) : a.group(3));
		Matcher p = Pattern.compile("<param\\s+name\\s*=\\s*\"([^\"]*)\"\\s+value\\s*=\\s*\"([^\"]*)\"",
				Pattern.CASE_INSENSITIVE).matcher(html.substring(tag.end()));
		while (p.find()) params.put(p.group(1).toLowerCase(), p.group(2));
	}

	/** Loads the applet, shows it in a Frame of the tag's size, then init, paint, start. */
	public Applet open() throws Exception
	{
		URL archive = new URL(getCodeBase(), attributes.getOrDefault("archive", "."));
		ClassLoader loader = new URLClassLoader(new URL[] {archive, getCodeBase()}, getClass().getClassLoader());
		applet = (Applet) loader.loadClass(attributes.get("code").replaceAll("\\.class$", ""))
				.getDeclaredConstructor().newInstance();
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(Integer.parseInt(attributes.get("width")),
				Integer.parseInt(attributes.get("height"))));
		frame = new Frame(documentBase.toString());
		frame.add(applet);
		frame.pack();
		applet.setVisible(false);	// as in a browser, shown only once init has run
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { close(); }
		});
		frame.setVisible(true);
		applet.init();
		applet.setVisible(true);
		frame.validate();
		EventQueue.invokeAndWait(() -> { Graphics g = applet.getGraphics(); applet.paint(g); g.dispose(); });
		active = true;
		applet.start();
		return applet;
	}

	public void close()
	{
		active = false;
		applet.stop();
		applet.destroy();
		frame.dispose();
	}

	// AppletStub
	public boolean isActive() { return active; }
	public URL getDocumentBase() { return documentBase; }
	public URL getCodeBase()
	{
		try { return new URL(documentBase, attributes.getOrDefault("codebase", ".") + "/"); }
		catch (Exception e) { return documentBase; }
	}
	public String getParameter(String name) { return params.get(name.toLowerCase()); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	// AppletContext
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String target) { System.out.println("showDocument(" + url + ", " + target + ")"); }
	public void showStatus(String status) { System.out.println("showStatus(" + status + ")"); }
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }

	public static void main(String[] args) throws Exception
	{
		new AppletHost(new File(args[0])).open();
	}
}
