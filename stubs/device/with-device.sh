#!/usr/bin/env bash
# Runs CMD... beside the stand-in for the shop's registering device (DeviceStandIn.java).
# The app and the device both use UDP 60617, so the stand-in runs in a network namespace of its
# own, joined to this machine by a veth pair. Run as root. The device's address is exported as DEVICE_IP.
set -u
here=$(cd "$(dirname "$0")" && pwd)
ns=salesdevice host_if=sdev0 dev_if=sdev1
host_ip=10.61.6.1 dev_ip=10.61.6.2

ip netns del "$ns" 2>/dev/null
ip link del "$host_if" 2>/dev/null
ip netns add "$ns" || exit 1
ip link add "$host_if" type veth peer name "$dev_if"
ip link set "$dev_if" netns "$ns"
ip addr add "$host_ip/30" dev "$host_if"
ip link set "$host_if" up
ip -n "$ns" addr add "$dev_ip/30" dev "$dev_if"
ip -n "$ns" link set "$dev_if" up

ip netns exec "$ns" java "$here/DeviceStandIn.java" "$host_ip" "Shop device" "registration desk" &
device=$!
cleanup() {
  kill "$device" 2>/dev/null
  wait "$device" 2>/dev/null
  ip netns del "$ns" 2>/dev/null
  ip link del "$host_if" 2>/dev/null
}
trap cleanup EXIT

export DEVICE_IP=$dev_ip
"$@"
status=$?
exit $status
