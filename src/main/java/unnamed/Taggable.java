package unnamed;

import java.util.List;

/** Content that carries keywords; its first keyword is its tag. */
public interface Taggable {

    List<String> getKeywords();
}
