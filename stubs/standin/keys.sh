#!/usr/bin/env bash
# Makes the stand-in server's certificates with keytool: a CA (and a trust store holding it), and a server
# certificate signed by it whose SAN names every host the stand-in answers (made again when that list changes).
# Usage: keys.sh CLASSES_DIR OUT_DIR
set -euo pipefail
classes=$1 ks=$2 pass=standin
mkdir -p "$ks"
java -cp "$classes" standin.StandIn hosts > "$ks/hosts.new"
if [ ! -f "$ks/ca.p12" ]; then
  rm -f "$ks/hosts.txt"
  keytool -genkeypair -alias ca -keyalg RSA -keysize 2048 -dname "CN=Stand-in CA" -ext bc:c -validity 3650 \
    -keystore "$ks/ca.p12" -storetype PKCS12 -storepass "$pass" >&2
  keytool -exportcert -alias ca -rfc -keystore "$ks/ca.p12" -storepass "$pass" > "$ks/ca.pem"
  rm -f "$ks/truststore.p12"
  keytool -importcert -noprompt -alias standin-ca -file "$ks/ca.pem" \
    -keystore "$ks/truststore.p12" -storetype PKCS12 -storepass "$pass" >&2
fi
if ! cmp -s "$ks/hosts.new" "$ks/hosts.txt" || [ ! -f "$ks/server.p12" ]; then
  rm -f "$ks/server.p12"
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -dname "CN=Stand-in server" -validity 3650 \
    -keystore "$ks/server.p12" -storetype PKCS12 -storepass "$pass" >&2
  keytool -importcert -noprompt -alias ca -file "$ks/ca.pem" -keystore "$ks/server.p12" -storepass "$pass" >&2
  keytool -certreq -alias server -keystore "$ks/server.p12" -storepass "$pass" \
    | keytool -gencert -alias ca -keystore "$ks/ca.p12" -storepass "$pass" -rfc -validity 3650 \
        -ext "SAN=$(sed 's/^/dns:/' "$ks/hosts.new" | paste -sd,)" -ext eku=serverAuth > "$ks/server.pem"
  keytool -importcert -alias server -file "$ks/server.pem" -keystore "$ks/server.p12" -storepass "$pass" >&2
  mv "$ks/hosts.new" "$ks/hosts.txt"
fi
rm -f "$ks/hosts.new"
