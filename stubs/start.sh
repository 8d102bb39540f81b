#!/usr/bin/env bash
# Starts the stand-in servers in the foreground (stop with Ctrl-C or by killing this process):
# the event backend and update server on http://localhost:8089, and AWS SNS, Cognito identity, S3
# and Google's instance-id service on https port 443 for the names in stubs/hosts. First it makes
# the certificate for those names and the JVM trust store in stubs/run/ (kept while stubs/hosts is
# unchanged).
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p run
if [ ! -f run/truststore.jks ] || [ ! -f run/server.pem ] || [ hosts -nt run/truststore.jks ]; then
    rm -f run/server.p12 run/server.pem run/server.crt run/truststore.jks run/truststore.jks.tmp
    san=$(awk '!/^#/ { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' hosts)
    keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" \
        -ext "SAN=${san}dns:*.s3.amazonaws.com" -storetype PKCS12 -keystore run/server.p12 \
        -storepass changeit -keypass changeit
    openssl pkcs12 -in run/server.p12 -passin pass:changeit -nodes -out run/server.pem
    keytool -exportcert -rfc -alias stubs -keystore run/server.p12 -storepass changeit -file run/server.crt
    keytool -importcert -noprompt -alias stubs -file run/server.crt -storetype JKS \
        -keystore run/truststore.jks.tmp -storepass changeit
    mv run/truststore.jks.tmp run/truststore.jks
fi
exec python3 -u server/server.py
