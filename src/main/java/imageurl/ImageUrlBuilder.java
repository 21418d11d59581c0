package imageurl;

import com.cashfree.pg.network.BaseNetworkRequest;

/** The logo URL of a bank, wallet or pay-later provider, by its nick, on the gateway's logo path. */
public final class ImageUrlBuilder {
  private ImageUrlBuilder() {
  }

  public static String build(String nick) {
    // E.g. build("sbi") ends in "/pg/logos/64/sbi.png".
    return buildSized(nick, "64/");
  }

  /** sizeSegment is a path segment such as "128/". */
  public static String buildSized(String nick, String sizeSegment) {
    // A set gateway property overrides the default host.
    String gateway = System.getProperty(BaseNetworkRequest.GATEWAY_URL, "https://api.pgprovider.example");
    return gateway + "/pg/logos/" + sizeSegment + nick + ".png";
  }
}
