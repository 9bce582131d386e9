package unnamed;

import java.util.Vector;

/**
 * Mutable holder for per-session data. Setters store the references passed in without copying
 * them, so callers share the same Vectors and arrays.
 */
public final class SessionState {
	private AppSettings cache = new AppSettings();
	private boolean enabled;
	private Vector entries;
	private Vector extras;
	private ChannelInfo loader;
	private Credentials handler;
	private VideoGroup renderer;
	private String title;
	private Vector tags;
	private String label;
	private ItemInfo player;
	private VideoInfo view;
	private int count;
	private String[] names;
	
	/**
	 * Only these fields get non-null defaults; entries, title, names and the other references stay
	 * null until set.
	 */
	public SessionState() {
		new Object();
		this.enabled = false;
		this.label = "";
		this.count = 0;
	}
	
	public final boolean isEnabled() {
		return this.enabled;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final Vector getEntries() {
		return this.entries;
	}
	
	public final void setEntries(Vector entries) {
		this.entries = entries;
	}
	
	public final Vector getExtras() {
		return this.extras;
	}
	
	public final void setExtras(Vector extras) {
		this.extras = extras;
	}
	
	public final ChannelInfo getLoader() {
		return this.loader;
	}
	
	public final void setLoader(ChannelInfo loader) {
		this.loader = loader;
	}
	
	/**
	 * Created with the object and has no setter, so this reference never changes.
	 */
	public final AppSettings getCache() {
		return this.cache;
	}
	
	public final VideoGroup getRenderer() {
		return this.renderer;
	}
	
	public final void setRenderer(VideoGroup renderer) {
		this.renderer = renderer;
	}
	
	public final String getTitle() {
		return this.title;
	}
	
	public final Vector getTags() {
		return this.tags;
	}
	
	/**
	 * Title and tags are always replaced together.
	 */
	public final void setTitleAndTags(String title, Vector tags) {
		this.title = title;
		this.tags = tags;
	}
	
	public final Credentials getHandler() {
		return this.handler;
	}
	
	public final void setHandler(Credentials handler) {
		this.handler = handler;
	}
	
	public final VideoInfo getView() {
		return this.view;
	}
	
	public final void setView(VideoInfo view) {
		this.view = view;
	}
	
	public final String[] getNames() {
		return this.names;
	}
	
	public final void setNames(String[] names) {
		this.names = names;
	}
	
	public final ItemInfo getPlayer() {
		return this.player;
	}
	
	public final void setPlayer(ItemInfo player) {
		this.player = player;
	}
	
	public final String getLabel() {
		return this.label;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
}
