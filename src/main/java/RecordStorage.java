/*
 * Keeps brightness as UTF-8 text in record 1 of the store named my, read back as an int through
 * get.
 */
import javax.microedition.rms.RecordStore;

/**
 * Хранилище для сохранения настроек
 */
public class RecordStorage {
	
	public static RecordStore store;
	
	public static void save(String text) {
		if (store != null) try {
			store.setRecord(1, toBytes(text), 0, toBytes(text).length);
		} catch (Exception e) { e = null; }
	}
	
	public static void openStore() {
		try {
			store = RecordStore.openRecordStore("my", true);
			// A fresh store gets record 1 holding 5, so read(1) has a value before any save.
			if (store.getNumRecords() == 0)
				store.addRecord(toBytes("5"), 0, toBytes("5").length);
		} catch (Exception e) { e = null; }
	}
	
	public static byte[] toBytes(String s) {
        try {
			return s.getBytes("UTF-8");
        } catch (Exception e){
			return null;
        }
    }
	
	public static String toText(byte[] b) {
        try { return new String(b, "UTF-8");
        } catch (Exception e) { return null; }
    }
	
	public static String read(int index) {
		try {
			return toText(store.getRecord(index));
		} catch(Exception e) {
			// Any failure, such as a null store, yields 20; get then parses whatever text comes
			// back.
			return "20";
		}
	}
	
	/**
	 * Чтение
	 * @return интовое значение в поле
	 */
	public static int get() {
		return Integer.parseInt(read(1));
	}
}
