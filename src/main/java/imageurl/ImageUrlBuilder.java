package imageurl;

/** Logo URL of a bank, wallet or pay-later provider (its nick) at a size path segment such as "128/". */
public final class ImageUrlBuilder {
  private static final String LOGOS = "https://sandbox.pgprovider.example/assets/logos/";

  private ImageUrlBuilder() {
  }

  public static String buildSized(String nick, String sizeSegment) {
    return LOGOS + sizeSegment + nick + ".png";
  }
}
