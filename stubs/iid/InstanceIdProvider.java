package iid;

/** Stands for the messaging library's instance-id service, as the client holds it. */
public interface InstanceIdProvider {
}
