package androidx.privacysandbox.ads.adservices.measurement;

/** Stand-in for the Privacy Sandbox measurement manager implementation; no member is used. */
public class c {
}
