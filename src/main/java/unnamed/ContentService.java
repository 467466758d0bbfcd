package unnamed;

import io.reactivex.Observable;

/** Fetches the content at a path, page by page (a null page is the first). */
public interface ContentService {

    Observable<?> fetch(String path, Integer page);
}
