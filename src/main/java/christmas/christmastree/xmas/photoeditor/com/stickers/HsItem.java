/*
 * Pairs an entry's path with the flag choosing local decoding over URL loading.
 */
package christmas.christmastree.xmas.photoeditor.com.stickers;

public class HsItem {

	public String path;
	public boolean isAvailable;

	
	public HsItem(String path, boolean isAvail){
		this.path = path;
		this.isAvailable = isAvail;
	}
}
